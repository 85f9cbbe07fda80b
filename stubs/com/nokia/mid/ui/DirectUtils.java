package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Stand-in for the Nokia UI API's DirectUtils, which no registry serves, on MIDP 2.0. */
public final class DirectUtils {
    private DirectUtils() {
    }

    public static DirectGraphics getDirectGraphics(Graphics g) {
        return new DirectGraphics(g);
    }

    /** A mutable image filled with the colour; MIDP's mutable images have no alpha. */
    public static Image createImage(int width, int height, int argb) {
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        // The alpha byte is dropped, so a translucent or transparent colour fills opaque, unlike
        // Nokia's DirectUtils, which keeps it.
        g.setColor(argb & 0xffffff);
        g.fillRect(0, 0, width, height);
        return image;
    }
}
