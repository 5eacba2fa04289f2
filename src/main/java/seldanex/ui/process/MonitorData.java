package seldanex.ui.process;

/** The monitor snapshot that comes with a list of process rows. */
public class MonitorData {
}
