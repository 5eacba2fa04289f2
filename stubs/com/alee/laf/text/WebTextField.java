// Stand-in for WebLaF's com.alee.laf.text.WebTextField (old, modified version): a plain Swing text
// field with a leading component drawn before the text, and outer and inner margins.
package com.alee.laf.text;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class WebTextField extends JTextField {

    private JComponent leadingComponent;
    private Insets margin = new Insets(0, 0, 0, 0);
    private Insets fieldMargin = new Insets(0, 0, 0, 0);

    public WebTextField() {
        setLayout(null);
    }

    /**
     * Empty here, so no shade is drawn; WebLaF's WebTextField paints a decorative shade of this
     * width.
     */
    public void setShadeWidth(int shadeWidth) {
    }

    public void setLeadingComponent(JComponent leadingComponent) {
        this.leadingComponent = leadingComponent;
        add(leadingComponent);
        updateMargin();
    }

    public void setMargin(int top, int left, int bottom, int right) {
        margin = new Insets(top, left, bottom, right);
        updateMargin();
    }

    public void setFieldMargin(int top, int left, int bottom, int right) {
        fieldMargin = new Insets(top, left, bottom, right);
        updateMargin();
    }

    private void updateMargin() {
        int lead = leadingComponent == null ? 0 : leadingComponent.getPreferredSize().width;
        setMargin(new Insets(margin.top + fieldMargin.top, margin.left + lead + fieldMargin.left,
                margin.bottom + fieldMargin.bottom, margin.right + fieldMargin.right));
    }

    @Override
    public void doLayout() {
        super.doLayout();
        if (leadingComponent != null) {
            Dimension d = leadingComponent.getPreferredSize();
            int x = getInsets().left - fieldMargin.left - d.width;
            leadingComponent.setBounds(x, (getHeight() - d.height) / 2, d.width, d.height);
        }
    }
}
