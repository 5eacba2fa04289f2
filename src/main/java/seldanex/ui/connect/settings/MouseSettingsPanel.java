/*
 * Swing panel for choosing what a middle (wheel) click and a right click do. Each combo box starts
 * on the action whose code is stored in the app settings, and any later selection writes that
 * action's code back and saves the settings at once.
 */
package seldanex.ui.connect.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import seldanex.App;
import seldanex.ClickAction;

import net.miginfocom.swing.MigLayout;

public class MouseSettingsPanel extends JPanel{

	private static final long serialVersionUID = -5120530933402783401L;
	
	MouseSettingsDialog dialog;
	
	public MouseSettingsPanel(MouseSettingsDialog dialog) {
		this.dialog = dialog;
		// MigLayout with 20-pixel insets on every side and one left-aligned column; the "wrap" on
		// each add gives every label and box its own row.
		this.setLayout(new MigLayout("insets 20 20 20 20", "[left]", "[][][]"));
		this.add(new JLabel("鼠标滚轮单击:"),"wrap");
		
		JComboBox<ClickAction> centerMouseList = this.buildActionList();
		centerMouseList.setSelectedItem(ClickAction.fromCode(App.getInstance().getSettings().getCenterClickAction()));
		add(centerMouseList,"wrap");
		
		this.add(new JLabel("鼠标右键单击:"),"wrap");
		
		JComboBox<ClickAction> rightMouseList = this.buildActionList();
		rightMouseList.setSelectedItem(ClickAction.fromCode(App.getInstance().getSettings().getRightClickAction()));
		
		this.add(rightMouseList,"wrap");
		
		// Listeners are attached only after the initial selections are set, so filling the boxes
		// does not write or save settings.
		centerMouseList.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// getSelectedItem returns Object, so the cast recovers the ClickAction for its
				// code.
				ClickAction action = (ClickAction)centerMouseList.getSelectedItem();
				App.getInstance().getSettings().setCenterClickAction(action.getCode());

				App.getInstance().saveSettings();
			}
		});
		
		rightMouseList.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				ClickAction action = (ClickAction)rightMouseList.getSelectedItem();
				App.getInstance().getSettings().setRightClickAction(action.getCode());

				App.getInstance().saveSettings();
			}
		});
	}
	
	// Builds a combo box holding every selectable mouse click action
	JComboBox<ClickAction> buildActionList(){
		JComboBox<ClickAction> centerMouseList = new JComboBox<ClickAction>();
		
		// Insertion order here is the order shown in both dropdowns.
		centerMouseList.addItem(ClickAction.fromCode(ClickAction.NONE));
		centerMouseList.addItem(ClickAction.fromCode(ClickAction.PASTE));
		centerMouseList.addItem(ClickAction.fromCode(ClickAction.COPY));
		centerMouseList.addItem(ClickAction.fromCode(ClickAction.MENU));
		return centerMouseList;
	}

}
