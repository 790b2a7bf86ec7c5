// Stand-in for Tink's Registry: d holds the key managers by primitive class and key type URL.
package v6;

import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class a_2 {
    public static final a_2 d = new a_2();

    private final Map<String, q_2> managers = new ConcurrentHashMap<>();

    public void b(Class<?> primitive, q_2 manager) {
        managers.put(primitive.getName() + " " + manager.typeUrl, manager);
    }

    public q_2 a(Class<?> primitive, String typeUrl) throws GeneralSecurityException {
        q_2 manager = managers.get(primitive.getName() + " " + typeUrl);
        if (manager == null) {
            security.SecurityErrors.fail("No key manager found for key type " + typeUrl);
        }
        return manager;
    }
}
