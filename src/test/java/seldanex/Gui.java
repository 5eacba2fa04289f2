package seldanex;

import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/** What the window tests share: running code on the event thread and finding components. */
public class Gui {
	public static <T> T edt(Callable<T> task) throws Exception {
		FutureTask<T> f = new FutureTask<>(task);
		SwingUtilities.invokeLater(f);
		return f.get(20, TimeUnit.SECONDS);
	}

	/** Adds c and every component inside it that is of the type to found. */
	public static <T> List<T> find(Component c, Class<T> type, List<T> found) {
		if (type.isInstance(c)) found.add(type.cast(c));
		if (c instanceof Container) for (Component child : ((Container) c).getComponents()) find(child, type, found);
		return found;
	}
}
