// Stand-in for the obfuscated FastDFS Java client's MyException (org.csource.common.MyException, here org.a.a.b).
package org.a.a;

public class b extends Exception {
    public b(String message) {
        super(message);
    }
}
