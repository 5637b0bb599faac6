// Stand-in for the OkSocket library (com.xuhao.didi): a small TCP client written from the app's calls.
package com.xuhao.didi.core.protocol;

import java.nio.ByteOrder;

/**
 * Splits the incoming byte stream into frames: a fixed-size header, then a body whose length the
 * header gives.
 */
public interface IReaderProtocol {

    int getHeaderLength();

    int getBodyLength(byte[] header, ByteOrder byteOrder);
}
