/*
 * Builds three tab pages from a PageModel list whose order fixes the tab numbers, and lets the
 * search field and the menu act on them. On a fresh start that is not a return from a
 * notification, it runs WelcomePage2 for a result; anything but an allow answer clears the task
 * and leaves through FinishActivity. Account's login and logout callbacks update userInfo and
 * rebuild the menu, which shows either the login item or the profile item.
 */
package com.obvinor.mapp.moiproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obvinor.mapp.moiproject.directory.Directory;
import com.obvinor.mapp.moiproject.directory.UserProfile;
import com.obvinor.mapp.moiproject.pattern.view.ui.DocumentFragment;
import com.obvinor.mapp.moiproject.pattern.view.ui.NewsFragment;
import com.obvinor.mapp.moiproject.pattern.view.ui.UnderNewsFragment;
import com.obvinor.mapp.moiproject.pattern.view.ui.fragment.PageModel;
import com.obvinor.mapp.moiproject.second.DetailLawDoc;
import com.obvinor.mapp.moiproject.second.DetailMyReport3;
import com.obvinor.mapp.moiproject.second.DetailNews;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: news, documents and reports as three tabs, the search field that sends a query to
 * the visible tab, and the menu that opens the other screens. It asks WelcomePage2 whether this
 * device is allowed before anything else, and keeps the login info that Account reports.
 */
public class MainActivity extends AppCompatActivity implements ScrollCommunicate,
        AccountListener.onListener, AccountListener.onLogoutListener {
    /**
     * Request code that ties the WelcomePage2 result to the check in onActivityResult; results for
     * other request codes are ignored there.
     */
    private static final int REQUEST_DEVICE_CHECK = 1;
    /**
     * Tab indices match the order in which onCreate adds pages: news at 0, documents at 1, reports
     * at 2.
     */
    public static final int TAB_NEWS = 0;
    public static final int TAB_DOC = 1;
    public static final int TAB_REPORT = 2;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Owns the fragment instances; the adapter, search and the tab indices all read this list by
     * position.
     */
    private final List<PageModel> pages = new ArrayList<>();
    /**
     * JSON text of the logged-in user, read from the preferences or set by onLogIn, and null when
     * logged out; the menu, profile and upload items all depend on it.
     */
    private String userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        pages.add(new PageModel("ព័ត៌មាន", NewsFragment.Companion.newInstance()));
        pages.add(new PageModel("ច្បាប់ និងឯកសារ", DocumentFragment.Companion.newInstance()));
        pages.add(new PageModel("របាយការណ៍", UnderNewsFragment.Companion.newInstance()));
        viewPager = findViewById(R.id.viewpager);
        // With three pages the limit is 2, so every page stays created beside the current one and
        // none is torn down while swiping.
        viewPager.setOffscreenPageLimit(pages.size() - 1);
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager()));
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Registers this activity for login and logout callbacks, then restores any stored login
        // so the first menu shows the right items.
        AccountListener.getInstance().setListener(this);
        AccountListener.getInstance().setOnLogoutListener(this);
        userInfo = getSharedPreferences(Account.PREFS_NAME, Context.MODE_PRIVATE).getString(Account.PREF_USERINFO, null);

        // A notification return action only selects its tab and skips the device check. Otherwise
        // the check runs once, on a fresh start, and not after recreation with saved state.
        String action = getIntent().getAction();
        if (DetailLawDoc.NOTIF_BACK_DOC.equals(action)) {
            viewPager.setCurrentItem(TAB_DOC);
        } else if (DetailNews.NOTIF_BACK_NEWS.equals(action)) {
            viewPager.setCurrentItem(TAB_NEWS);
        } else if (DetailMyReport3.NOTIF_BACK_REPORT.equals(action)) {
            viewPager.setCurrentItem(TAB_REPORT);
        } else if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, WelcomePage2.class), REQUEST_DEVICE_CHECK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything but RESULT_OK carrying result "allow" ends the app; e.g. backing out of
        // WelcomePage2 gives RESULT_CANCELED and exits.
        if (requestCode == REQUEST_DEVICE_CHECK
                && !(resultCode == Activity.RESULT_OK && data != null && "allow".equals(data.getStringExtra("result")))) {
            Intent intent = new Intent(this, FinishActivity.class);
            intent.putExtra("EXIT", true);
            // NEW_TASK with CLEAR_TASK drops every activity of the task, so FinishActivity starts
            // alone, and this one finishes as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void scroll(boolean direction) {
        // Called by the pages' scroll listeners; GONE, unlike INVISIBLE, also removes the tab
        // strip from layout.
        tabLayout.setVisibility(direction == up ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Exactly one of login and profile is visible; invalidateOptionsMenu in the account
        // callbacks makes this run again.
        menu.findItem(R.id.action_login).setVisible(userInfo == null);
        menu.findItem(R.id.action_profile).setVisible(userInfo != null);
        return super.onPrepareOptionsMenu(menu);
    }

    /** Sends the query to the tab on screen. */
    public void search(String query) {
        // The pager's current index picks the page; any page that is neither news nor documents is
        // treated as the reports page.
        Fragment fragment = pages.get(viewPager.getCurrentItem()).getFragment();
        if (fragment instanceof NewsFragment) {
            ((NewsFragment) fragment).searchNews(query);
        } else if (fragment instanceof DocumentFragment) {
            ((DocumentFragment) fragment).searchDoc(query);
        } else {
            ((UnderNewsFragment) fragment).searchUnderNews(query);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.action_upload) {
            intent = new Intent(this, UploadReport2.class);
            intent.setAction("uploadaction");
            // An empty string, not null, is passed when no one is logged in.
            intent.putExtra("userinfo", userInfo == null ? "" : userInfo);
        } else if (id == R.id.action_login) {
            intent = new Intent(this, Account.class);
        } else if (id == R.id.action_profile) {
            intent = new Intent(this, UserProfile.class);
            try {
                // Takes officer_id from the first object of the stored JSON array; on a parse
                // error the profile still opens, without user_id.
                intent.putExtra("user_id", new JSONArray(userInfo).getJSONObject(0).getString("officer_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.action_saved) {
            intent = new Intent(this, StorePager.class);
        } else if (id == R.id.action_directory) {
            intent = new Intent(this, Directory.class);
        } else if (id == R.id.action_gazette) {
            intent = new Intent(this, Gazette.class);
        } else if (id == R.id.action_about) {
            intent = new Intent(this, About.class);
        } else if (id == R.id.action_contact) {
            intent = new Intent(this, Contact.class);
        } else if (id == R.id.action_institutions) {
            intent = new Intent(this, Institutions.class);
        } else if (id == R.id.action_leader) {
            intent = new Intent(this, LeadPager.class);
        } else if (id == R.id.action_leader_remark) {
            intent = new Intent(this, LeaderRemarkPager.class);
        } else if (id == R.id.action_device_id) {
            intent = new Intent(this, UsingDeviceID.class);
        } else {
            return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }

    @Override
    public void onLogIn(String response) {
        // Kept in memory here; nothing in this method writes it to the preferences.
        userInfo = response;
        invalidateOptionsMenu();
    }

    @Override
    public void onLogOut() {
        userInfo = null;
        // Also removes the stored login, so the next onCreate starts logged out.
        getSharedPreferences(Account.PREFS_NAME, Context.MODE_PRIVATE).edit().remove(Account.PREF_USERINFO).apply();
        invalidateOptionsMenu();
    }

    private class PageAdapter extends FragmentPagerAdapter {
        PageAdapter(FragmentManager fm) {
            // Only the page on screen is resumed; the others stay started, so work tied to
            // onResume runs for the visible tab alone.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position).getFragment();
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages.get(position).getTitle();
        }
    }
}
