package com.mivibex.lovelyapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mivibex.lovelyapp.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import shopserver.ShopServer;

/**
 * The start command (see README): runs the app the way a user starts it, under Robolectric, against
 * the stand-in server, prints the main screen's tiles and writes its screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        ShopServer server = new ShopServer(ShopServer.PORT, new File("stubs/server/catalog.json"), new File("target/orders.jsonl"));
        server.start();
        try {
            MainActivity main = TestSupport.startApp();
            for (int i = 0; i < 20; i++) {
                // the tiles' images arrive from Picasso's threads
                Thread.sleep(100);
                TestSupport.idle(300);
            }
            System.out.println("Main screen tiles:");
            for (String name : TestSupport.tileNames(main)) {
                System.out.println("  " + name);
            }
            View screen = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/main-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
