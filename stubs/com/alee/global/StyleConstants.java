// Stand-in for WebLaF's com.alee.global.StyleConstants (old, modified version): only the global
// text rendering hints the code swaps.
package com.alee.global;

import java.util.HashMap;
import java.util.Map;

public class StyleConstants {

    public static Map<?, ?> defaultTextRenderingHints = new HashMap<>();

    public static Map<?, ?> textRenderingHints = defaultTextRenderingHints;
}
