// Stand-in for Luban's CompressionPredicate (top.zibin:Luban, not served on Maven Central).
package top.zibin.luban;

/** Whether the picture at a path is to be compressed. */
public interface CompressionPredicate {
    boolean apply(String path);
}
