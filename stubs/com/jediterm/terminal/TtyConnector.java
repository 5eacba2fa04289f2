// Stand-in for JediTerm's com.jediterm.terminal.TtyConnector (modified version): the link between a
// terminal view and its SSH shell channel.
package com.jediterm.terminal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import com.jcraft.jsch.Session;

public interface TtyConnector {

    /** The SSH session of the shell channel. */
    Session getSession();

    /** What the remote side prints. */
    InputStream getInputStream() throws IOException;

    /** Where typed and sent text goes. */
    OutputStream getOutputStream() throws IOException;

    Charset getCharset();
}
