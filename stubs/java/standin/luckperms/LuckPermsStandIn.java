// Stand-in for the LuckPerms server mod (only its API, net.luckperms:api, is served); not part of the mod.
package standin.luckperms;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedPermissionData;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.util.Tristate;

/**
 * Installed with the stand-in server's --luckperms: registers itself as the LuckPermsProvider
 * instance, knows the players who joined and the nodes granted to them with the console line
 * "lp &lt;name&gt; &lt;node&gt;", and answers only the calls PermissionManager makes: a granted node
 * is TRUE, any other UNDEFINED, and a player who never joined has no user.
 */
public final class LuckPermsStandIn {
    private static final Map<UUID, Set<String>> NODES = new ConcurrentHashMap<>();
    private static boolean installed;

    private LuckPermsStandIn() {
    }

    public static void install() throws ReflectiveOperationException {
        // register is package-private; LuckPerms reaches it the same way from outside.
        Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
        register.setAccessible(true);
        register.invoke(null, answer(LuckPerms.class, "getUserManager",
                args -> answer(UserManager.class, "getUser", user -> user(NODES.get((UUID) user[0])))));
        installed = true;
    }

    public static boolean isInstalled() {
        return installed;
    }

    public static void join(UUID player) {
        NODES.putIfAbsent(player, ConcurrentHashMap.newKeySet());
    }

    public static void grant(UUID player, String node) {
        NODES.get(player).add(node);
    }

    private static User user(Set<String> nodes) {
        return nodes == null ? null : answer(User.class, "getCachedData",
                args -> answer(CachedDataManager.class, "getPermissionData",
                        data -> answer(CachedPermissionData.class, "checkPermission",
                                node -> nodes.contains((String) node[0]) ? Tristate.TRUE : Tristate.UNDEFINED)));
    }

    /** An object of that interface that answers one member, by name, and refuses every other. */
    private static <T> T answer(Class<T> type, String member, Function<Object[], Object> answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (!method.getName().equals(member)) {
                throw new UnsupportedOperationException(method.getName() + " is not answered by the LuckPerms stand-in");
            }
            return answer.apply(args);
        }));
    }
}
