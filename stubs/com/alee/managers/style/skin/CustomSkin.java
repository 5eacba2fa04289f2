// Stand-in for WebLaF's com.alee.managers.style.skin.CustomSkin (old version): takes the location
// of the skin's style definitions; plain Swing applies no skin.
package com.alee.managers.style.skin;

public class CustomSkin {

    public CustomSkin(String location) {
    }
}
