/*
 * Relays login and logout events through one lazily created shared instance, holding at most one
 * listener of each kind; a later setter call replaces the earlier listener. LoginState records the
 * login state and forwards the response only when a login listener is registered. logoutState
 * forwards only when a logout listener is set.
 */
package com.obvinor.mapp.moiproject;

public class AccountListener {
    private onListener showIconListner;
    private onLogoutListener onLogoutListener;
    private static AccountListener mInstance;
    private boolean mState;

    public static AccountListener getInstance(){
        if(mInstance==null){
            mInstance = new AccountListener();
        }
        return mInstance;
    }
    public void setListener(onListener listener){
        this.showIconListner = listener;
    }
    public void setOnLogoutListener(onLogoutListener listener){
        this.onLogoutListener = listener;
    }

    /**
     * With no listener set, the call is dropped whole: mState keeps its old value, which is false
     * until a first recorded login.
     */
    public void LoginState(boolean state,String response){
        if(showIconListner != null) {
            mState = state;
            notifyLogin(response);
        }
    }
    public void logoutState(){
        if(onLogoutListener != null) {
            notifyLogout();
        }
    }
    /**
     * Reports the last state recorded by LoginState; no shown code ever sets it back to false.
     */
    public boolean getState(){
        return  mState;
    }
    private void notifyLogin(String response)
    {
        showIconListner.onLogIn(response);
    }
    private void notifyLogout()
    {
        onLogoutListener.onLogOut();
    }


    public interface onListener{
        void onLogIn(String response);
    }
    public interface onLogoutListener{
        void onLogOut();
    }
}
