/*
 * Exposes the shared PlatformServiceSetup instance as an interface constant.
 */
package gemma;

public interface SetupHolder {

    public static final PlatformServiceSetup setup = PlatformServiceSetup.instance;
}
