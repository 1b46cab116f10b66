package com.obvinor.mapp.moiproject;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: runs the launcher as a device would, lets the first pages load
 * from stubs/server, prints the texts on screen and writes target/start.png. Not a test: the
 * test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity main = AppDriver.launch();
        RecyclerView news = main.findViewById(R.id.news);
        AppDriver.waitFor("the first page of news", () -> news.getAdapter() != null && news.getAdapter().getItemCount() > 0);
        View root = main.getWindow().getDecorView();
        AppDriver.layout(root);
        System.out.println(AppDriver.texts(root));
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }
}
