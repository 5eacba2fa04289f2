package seldanex.ui.quickcmd;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class QuickCmdPanel extends JPanel{
	private static final long serialVersionUID = -2023094295469593100L;
	fileSrc quickCmdPanel;

	QuickCmdPanel(fileSrc quickCmdPanel){
		this.quickCmdPanel=quickCmdPanel;
		// Transparent, with zero insets, so the parent's background shows through and no padding
		// surrounds the contents.
		this.setOpaque(false);
		this.setLayout(new MigLayout("insets 0 0 0 0 "));
		this.add(new JButton("dsadsc"));
		
		
		
	}

}
