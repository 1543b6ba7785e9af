// Stand-in for RxPermissions' Permission (com.github.tbruyelle:rxpermissions, not served on Maven Central).
package com.tbruyelle.rxpermissions2;

/** One permission's answer. */
public class Permission {
    public final String name;
    public final boolean granted;

    /**
     * Has no shouldShowRequestPermissionRationale, which the library's Permission carries as a
     * third field.
     */
    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
