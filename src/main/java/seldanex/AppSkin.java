/*
 * Look-and-feel skin whose styling is loaded from the resources/skin.xml file.
 */
package seldanex;

import com.alee.managers.style.skin.CustomSkin;

public class AppSkin extends CustomSkin {

    public AppSkin() {
        super("resources/skin.xml");
    }
}
