// Stand-in for the protector's native loader that MainActivity's class init calls: there is no
// native library here, so it loads nothing.
package unnamed;

public final class zxc {
    private zxc() {
    }

    public static void classes3Init0(int index) {
    }
}
