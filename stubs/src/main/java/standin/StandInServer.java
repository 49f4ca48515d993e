// The stand-in server: plays the Bukkit host for NexKoth here, with no Minecraft server. It loads the plugin,
// runs its tasks by ticks, fires events, serves Vault's Economy from memory and takes console lines as players.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import me.clip.placeholderapi.PlaceholderAPI;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

/**
 * Drives the plugin on a single thread. After enable, plugin code runs only while a console line
 * is handled. Each line becomes player state changes, events or tick calls, and tick runs the
 * scheduled tasks. The one object answers as server, plugin manager, services manager, scheduler,
 * scoreboard manager, console sender and economy, and Bukkit.setServer in the constructor points
 * the static Bukkit calls at it. Unlike a real server, nothing runs asynchronously and time
 * advances only when tick is called.
 */
public class StandInServer implements Server, PluginManager, ServicesManager, BukkitScheduler, ScoreboardManager,
        ConsoleCommandSender, Economy {

    /** Every line printed, in order. */
    public final List<String> log = new ArrayList<>();
    /** Online players by name, in the order they joined. */
    public final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    /** The one world; what is dropped in it is printed and stays on the ground. */
    public final World world = new World() {
        @Override
        public String getName() { return "world"; }

        @Override
        public Item dropItemNaturally(Location location, ItemStack item) {
            print("Dropped " + describe(item) + " at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
            UUID id = UUID.randomUUID();
            return new Item() {
                @Override
                public Location getLocation() { return location; }

                @Override
                public UUID getUniqueId() { return id; }
            };
        }
    };
    public JavaPlugin plugin;
    private final File folder;
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<UUID, Double> balances = new HashMap<>();
    private long currentTick;

    public StandInServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
        register(Economy.class, this, null, ServicePriority.Normal);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        server.enable(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, StandInServer.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                if (!server.console(line)) {
                    return;
                }
            } catch (RuntimeException e) {
                server.print("Error: " + e);
            }
        }
        server.console("stop");
    }

    /** Loads the plugin named by plugin.yml in the loader, with its data folder plugins/NAME, and enables it. */
    @SuppressWarnings("unchecked")
    public void enable(ClassLoader loader) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + name), name);
        ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet()
                .forEach(command -> commands.put(command, new PluginCommand(command, plugin)));
        print("Enabling " + name + " on " + getVersion());
        plugin.onEnable();
    }

    /** Acts on one console line; false once it was stop. */
    public boolean console(String line) {
        String[] words = line.trim().split("\\s+", 3);
        String rest = words.length > 2 ? words[2] : "";
        StandInPlayer player = words.length > 1 ? players.get(words[1]) : null;
        if (player == null && words.length > 1 && !List.of("join", "console", "tick").contains(words[0])) {
            print("No player " + words[1] + " online");
            return true;
        }
        switch (words[0]) {
            case "join" -> players.put(words[1], new StandInPlayer(words[1]));
            case "quit" -> {
                callEvent(new PlayerQuitEvent(player));
                players.remove(words[1]);
            }
            case "tp" -> {
                double[] at = Arrays.stream(rest.split("\\s+")).mapToDouble(Double::parseDouble).toArray();
                player.location = new Location(world, at[0], at[1], at[2]);
            }
            case "cmd" -> dispatchCommand(player, rest);
            case "console" -> dispatchCommand(this, line.trim().substring("console".length()).trim());
            case "click" -> {
                String[] click = rest.split("\\s+");
                if (player.view == null) {
                    print(player.name + " has no inventory open");
                } else {
                    callEvent(new InventoryClickEvent(player.view, Integer.parseInt(click[0]), click.length > 1 && click[1].equals("right")));
                }
            }
            case "close" -> player.closeInventory();
            case "chat" -> {
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, rest);
                callEvent(event);
                if (!event.isCancelled()) {
                    broadcastMessage("<" + player.name + "> " + rest);
                }
            }
            case "die" -> callEvent(new PlayerDeathEvent(player));
            case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "papi" -> print(PlaceholderAPI.setPlaceholders(player, rest));
            case "show" -> player.show();
            case "stop" -> {
                plugin.onDisable();
                print("Stopped");
                return false;
            }
            default -> print("Unknown console line: " + line);
        }
        return true;
    }

    /** Runs n ticks: each task whose tick has come runs, in the order the tasks were made. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (!task.cancelled && task.next == currentTick) {
                    try {
                        task.runnable.run();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    task.next += task.period;
                }
                // A task is dropped once its next tick is not ahead of the current one. So a
                // period of 0 or less runs once and is removed, and runTask relies on this.
                // CraftBukkit instead turns a timer period of 0 into 1 and repeats it every tick.
                if (task.cancelled || task.next <= currentTick) {
                    tasks.remove(task);
                }
            }
        }
    }

    public void print(String line) {
        line = line.replaceAll("\u00a7.", "");
        log.add(line);
        System.out.println(line);
    }

    @Override
    public BukkitScheduler getScheduler() { return this; }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) { return new Inv(size, title); }

    @Override
    public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }

    @Override
    public Player getPlayer(UUID id) {
        return players.values().stream().filter(player -> player.id.equals(id)).findFirst().orElse(null);
    }

    @Override
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

    /** Hands a command that plugin.yml names to its executor, and logs any other. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            print("[dispatched by " + sender.getName() + "] " + commandLine);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public ConsoleCommandSender getConsoleSender() { return this; }

    @Override
    public ScoreboardManager getScoreboardManager() { return this; }

    @Override
    public int broadcastMessage(String message) {
        print("[broadcast] " + message);
        return players.size();
    }

    @Override
    public PluginManager getPluginManager() { return this; }

    @Override
    public ServicesManager getServicesManager() { return this; }

    @Override
    public String getVersion() { return "StandIn (MC: 1.20.4)"; }

    @Override
    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            // Handlers are kept in registration order, and every one whose parameter type matches
            // the event gets it. EventHandler priority and ignoreCancelled are never read, unlike
            // Bukkit, which orders handlers by priority and skips cancelled events for
            // ignoreCancelled handlers.
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + method);
                    (e.getCause() == null ? e : e.getCause()).printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean isPluginEnabled(String name) {
        // PlaceholderAPI and Vault are reported as enabled without being loaded, where Bukkit
        // answers only for plugins it has loaded and enabled.
        return List.of("PlaceholderAPI", "Vault").contains(name) || plugin != null && plugin.getName().equals(name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return services.containsKey(service) ? new RegisteredServiceProvider<>((T) services.get(service)) : null;
    }

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        // The plugin and priority are ignored, and a second provider for the same service replaces
        // the first. Bukkit instead keeps every provider and has getRegistration return the one of
        // highest priority.
        services.put(service, provider);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        Task made = new Task();
        made.runnable = task;
        made.next = currentTick + Math.max(1, delay);
        made.period = period;
        tasks.add(made);
        return made;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) { return runTaskTimer(plugin, task, 0, 0); }

    @Override
    public Scoreboard getNewScoreboard() { return new Board(); }

    @Override
    public void sendMessage(String message) { print("[console] " + message); }

    @Override
    public String getName() { return "CONSOLE"; }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        double balance = balances.merge(player.getUniqueId(), amount, Double::sum);
        return new EconomyResponse(amount, balance, EconomyResponse.ResponseType.SUCCESS, null);
    }

    @Override
    public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getUniqueId(), 0.0); }

    private static final class Task implements BukkitTask {
        private Runnable runnable;
        private long next;
        private long period;
        private boolean cancelled;

        @Override
        public void cancel() { cancelled = true; }
    }

    private static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        String name = meta.getDisplayName() == null ? item.getType().name() : meta.getDisplayName();
        return name + " x" + item.getAmount() + (meta.getLore() == null ? "" : " | " + String.join(" | ", meta.getLore()));
    }

    public static final class Inv implements PlayerInventory {
        public final String title;
        private final ItemStack[] items;

        Inv(int size, String title) {
            this.items = new ItemStack[size];
            this.title = title;
        }

        @Override
        public int getSize() { return items.length; }

        @Override
        public ItemStack getItem(int index) { return items[index]; }

        @Override
        public void setItem(int index, ItemStack item) { items[index] = item; }

        /** Puts each item into the first empty slot; what finds none is handed back. */
        @Override
        public HashMap<Integer, ItemStack> addItem(ItemStack... added) {
            HashMap<Integer, ItemStack> left = new HashMap<>();
            for (int i = 0; i < added.length; i++) {
                // Each added stack takes a whole empty slot. Unlike Bukkit, it never merges into a
                // matching partial stack or splits by maximum stack size, so a full inventory
                // hands back every item.
                int slot = Arrays.asList(items).indexOf(null);
                if (slot < 0) {
                    left.put(i, added[i]);
                } else {
                    items[slot] = added[i];
                }
            }
            return left;
        }
    }

    public static final class Board implements Scoreboard {
        private final Map<String, Obj> objectives = new LinkedHashMap<>();

        @Override
        public Objective getObjective(String name) { return objectives.get(name); }

        @Override
        public Objective registerNewObjective(String name, String criteria, String displayName) {
            if (objectives.containsKey(name)) {
                throw new IllegalArgumentException("An objective of name " + name + " already exists");
            }
            Obj objective = new Obj(displayName);
            objectives.put(name, objective);
            return objective;
        }

        private final class Obj implements Objective {
            private final String displayName;
            private final Map<String, Integer> scores = new LinkedHashMap<>();
            private DisplaySlot slot;

            Obj(String displayName) {
                this.displayName = displayName;
            }

            @Override
            public void unregister() { objectives.values().remove(this); }

            @Override
            public void setDisplaySlot(DisplaySlot slot) { this.slot = slot; }

            @Override
            public Score getScore(String entry) { return score -> scores.put(entry, score); }
        }
    }

    public final class StandInPlayer implements Player {
        public final String name;
        public final UUID id;
        public final Inv inventory = new Inv(36, "Inventory");
        public Location location = new Location(world, 0, 64, 0);
        public InventoryView view;
        private Scoreboard scoreboard;

        StandInPlayer(String name) {
            this.name = name;
            // The id is a name-based UUID built from the name alone, so the same name gets the
            // same id on every join. An online-mode server instead uses the account's own id.
            this.id = UUID.nameUUIDFromBytes(name.getBytes());
        }

        /** Prints the open inventory, the sidebar, the items held and the balance. */
        void show() {
            if (view != null) {
                Inv top = (Inv) view.getTopInventory();
                print(name + " sees: " + top.title);
                for (int slot = 0; slot < top.getSize(); slot++) {
                    if (top.getItem(slot) != null) {
                        print("  " + slot + ": " + describe(top.getItem(slot)));
                    }
                }
            }
            if (scoreboard instanceof Board board) {
                board.objectives.values().stream().filter(objective -> objective.slot == DisplaySlot.SIDEBAR).forEach(objective -> {
                    print(name + "'s sidebar: " + objective.displayName);
                    objective.scores.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                            .forEach(line -> print("  " + line.getKey() + " = " + line.getValue()));
                });
            }
            Arrays.stream(inventory.items).filter(item -> item != null).forEach(item -> print(name + " holds " + describe(item)));
            print(name + "'s balance: " + getBalance(this));
        }

        @Override
        public Location getLocation() { return location; }

        @Override
        public UUID getUniqueId() { return id; }

        @Override
        public String getName() { return name; }

        @Override
        public PlayerInventory getInventory() { return inventory; }

        /** Closes what was open, then opens the inventory unless the open event is cancelled. */
        @Override
        public InventoryView openInventory(Inventory inventory) {
            closeInventory();
            InventoryView opened = new InventoryView() {
                @Override
                public Inventory getTopInventory() { return inventory; }

                @Override
                public HumanEntity getPlayer() { return StandInPlayer.this; }
            };
            InventoryOpenEvent event = new InventoryOpenEvent(opened);
            callEvent(event);
            view = event.isCancelled() ? null : opened;
            return view;
        }

        @Override
        public void closeInventory() {
            if (view != null) {
                InventoryView closed = view;
                view = null;
                callEvent(new InventoryCloseEvent(closed));
            }
        }

        @Override
        public void sendMessage(String message) { print("[" + name + "] " + message); }

        @Override
        public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }

        @Override
        public Scoreboard getScoreboard() { return scoreboard; }
    }
}
