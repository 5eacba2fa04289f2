package seldanex;

import java.awt.Color;

public class AppConfig2 {
    public static int cacheLevel = 0b0001;
    /**
     * 10 * 0x100000 = 10,485,760 bytes.
     */
    public static int maxCacheBytes = 10*0x100000;//10MB
    /**
     * 100 * 0x400 = 102,400 bytes.
     */
    public static int chunkBytes =   100*0x400;

    public static int noLimit = -1;
    public static boolean verbose = false;
    public static boolean showToolbar = true;

    public static Color highlightColor = new Color(255,70,0,150);
    public static Color noteColor =      new Color(255,255,100);
    public static Color shadowColor =    new Color(0,0,0);
    public static Color accentColor =   new Color(255,100,215);

    /**
     * This shares the same Color object, so assigning shadowColor later leaves linkColor
     * unchanged.
     */
    public static Color linkColor =   shadowColor;
    public static Color okColor = new Color(0,255,0);

    public static int retryCount =3;

    public static final int timeoutMillis = 10000;

    static {
        int i = 13;
    }

}
