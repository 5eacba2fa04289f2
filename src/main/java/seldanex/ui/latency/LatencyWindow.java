/*
 * A borderless window whose scroll pane holds a MigLayout panel that stacks added components one
 * per row, placed either directly or inside their own scroll pane. The map from each added
 * component to its placed child lets removal find the right one.
 */
package seldanex.ui.latency;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JWindow;

import net.miginfocom.swing.MigLayout;

public class LatencyWindow
  extends JWindow
{
  private static final long serialVersionUID = -1094552448735006769L;

  JScrollPane scrollPane;
  // Maps each added component to the component actually placed in the panel
  HashMap<JComponent,JComponent> components = new HashMap<JComponent,JComponent>();
  JPanel panel;
  public LatencyWindow( )
  {
    setSize(800, 600);
    scrollPane = new JScrollPane();
    setContentPane(scrollPane);
    
    this.panel = new JPanel();
    panel.setLayout(new MigLayout());
    scrollPane.setViewportView(panel);
    // Shown once at minimal size, then hidden again
    setLocation( 200,500 );
    setSize(1,1);
    setVisible( true );
    setVisible( false );
  }
  
  
  public JComponent addComponent(String title,JComponent component)  {
    
    panel.add(component,"width :600:600,height :300:300,wrap");
    components.put(component, component);
    // Returns the window's outer scroll pane rather than the added component.
    return scrollPane;
  }
  
  
  public JComponent addScrollableComponent(String title,JComponent component)  {
    
    JPanel inpanel = new JPanel();
    JScrollPane wrap = new JScrollPane(inpanel);
    inpanel.setLayout(new MigLayout());
    // The inner panel asks for at least 1024 by 8000 for the component, so the wrapper's scroll
    // bars page through it within a 200-high row.
    inpanel.add(component,"width 1024::,height 8000::,wrap");
    
    panel.add(wrap,"width :600:600,height :200:200,wrap");
    components.put(component, wrap);
    scrollPane.doLayout();
    scrollPane.validate();
    
    return scrollPane;
  }
  
  public boolean containsComponent(JComponent component) {
    return components.containsKey(component);
  }
  
  public void removeComponent(JComponent component) {
    JComponent rm = components.remove(component);
    // For a component never added, remove returns null and nothing is removed, yet the layout is
    // still redone.
    if (panel != null && rm != null) panel.remove(rm);
    
    scrollPane.doLayout();
    scrollPane.validate();
 
  }
  public void onComponentAdded(Component component) {
    return;
  }
}
