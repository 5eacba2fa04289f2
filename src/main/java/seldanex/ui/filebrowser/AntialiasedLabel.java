/*
 * A centered, opaque label in the theme's font and colour whose text is painted with horizontal
 * RGB sub-pixel antialiasing. During each paint it puts its own hints into the shared
 * StyleConstants field, then restores the defaults.
 */
package seldanex.ui.filebrowser;

import com.alee.global.StyleConstants;
import com.alee.laf.label.WebLabel;

import java.awt.Graphics;
import java.awt.RenderingHints;

import javax.swing.SwingConstants;

import seldanex.AppTheme;

public class AntialiasedLabel extends WebLabel {

	private static final long	serialVersionUID	= 4018777238805089347L;

	RenderingHints renderingHints;

	public AntialiasedLabel(final String text) {
		super( text );
		setFont( AppTheme.LABEL_FONT );
		renderingHints = new RenderingHints( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB );
		setOpaque( true );
		setHorizontalAlignment( SwingConstants.CENTER );
		setForeground( AppTheme.LABEL_FOREGROUND );
	}

	@Override
	public void paint(final Graphics g) {
		// The field is static, so these hints apply while this label paints; resetting afterwards
		// leaves other components on the default hints.
		StyleConstants.textRenderingHints = renderingHints;
		super.paint( g );
		StyleConstants.textRenderingHints = StyleConstants.defaultTextRenderingHints;
	}

	public RenderingHints getRenderingHints() {
		return renderingHints;
	}

	public void setRenderingHints(final RenderingHints renderingHints) {
		this.renderingHints = renderingHints;
	}
}
