// Stand-in for the Luban image compression library (top.zibin.luban): written from the app's calls.
package top.zibin.luban;

/**
 * Names the compressed file: gets the source path, returns the file name to use in the target directory.
 */
public interface OnRenameListener {

    String rename(String filePath);
}
