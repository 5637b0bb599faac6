// Stand-in for the OkSocket library (com.xuhao.didi): a small TCP client written from the app's calls.
package com.xuhao.didi.core.iocore.interfaces;

/**
 * A frame to write: {@link #parse()} gives its bytes, called on the writer thread when it is sent.
 */
public interface ISendable {

    byte[] parse();
}
