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

  JScrollPane placeholder;
  // Maps each added component to the component actually placed in the panel
  HashMap<JComponent,JComponent> editedValue = new HashMap<JComponent,JComponent>();
  JPanel fileTree;
  public LatencyWindow( )
  {
    setSize(800, 600);
    placeholder = new JScrollPane();
    setContentPane(placeholder);
    
    this.fileTree = new JPanel();
    fileTree.setLayout(new MigLayout());
    placeholder.setViewportView(fileTree);
    // Shown once at minimal size, then hidden again
    setLocation( 200,500 );
    setSize(1,1);
    setVisible( true );
    setVisible( false );
  }
  
  
  public JComponent addComponent(String title,JComponent component)  {
    
    // Pins each entry at 600 by 300, one per row.
    fileTree.add(component,"width :600:600,height :300:300,wrap");
    editedValue.put(component, component);
    return placeholder;
  }
  
  
  public JComponent addScrollableComponent(String title,JComponent component)  {
    
    JPanel inpanel = new JPanel();
    JScrollPane wrap = new JScrollPane(inpanel);
    inpanel.setLayout(new MigLayout());
    // Minimum of 1024 by 8000 makes the inner panel larger than its 600 by 200 cell, so the
    // wrapping scroll pane scrolls.
    inpanel.add(component,"width 1024::,height 8000::,wrap");
    
    fileTree.add(wrap,"width :600:600,height :200:200,wrap");
    // Stores the wrapper under the caller's component, so removal takes the whole scroll pane out.
    editedValue.put(component, wrap);
    placeholder.doLayout();
    placeholder.validate();
    
    return placeholder;
  }
  
  public boolean containsComponent(JComponent component) {
    return editedValue.containsKey(component);
  }
  
  public void removeComponent(JComponent component) {
    JComponent rm = editedValue.remove(component);
    // An unknown component yields null; nothing is removed, but the layout still refreshes.
    if (fileTree != null && rm != null) fileTree.remove(rm);
    
    placeholder.doLayout();
    placeholder.validate();
 
  }
  public void onComponentAdded(Component component) {
    return;
  }
}
