// Stand-in for the Minecraft server, its plugin manager, console and world.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;
import java.util.stream.Collectors;
import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements CommandSender {
	private final File pluginsFolder;
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final List<Object[]> handlers = new ArrayList<>(); // plugin, listener, method
	private final Map<String, Player> players = new HashMap<>();

	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		server.start(args);
		Scanner in = new Scanner(System.in);
		for (String line; in.hasNextLine() && !(line = in.nextLine().trim()).equals("stop");) {
			try {
				server.run(line);
			} catch (Exception e) {
				server.sendMessage("Can't do '" + line + "': " + (e.getCause() != null ? e.getCause() : e));
			}
		}
		server.plugins.values().forEach(plugin -> plugin.setEnabled(false));
	}

	// Jars or folders with a plugin.yml; all load, then enable in order.
	public void start(String... paths) throws Exception {
		for (String path : paths) {
			URLClassLoader loader = new URLClassLoader(new URL[] {new File(path).toURI().toURL()}, getClass().getClassLoader());
			YamlConfiguration description;
			try (InputStream in = loader.findResource("plugin.yml").openStream()) {
				description = new YamlConfiguration(new Yaml().load(in));
			}
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).newInstance();
			plugin.init(description, new File(pluginsFolder, description.getString("name") + "/config.yml"), loader.findResource("config.yml"));
			plugins.put(plugin.getName(), plugin);
		}
		plugins.values().forEach(plugin -> plugin.setEnabled(true));
	}

	public void run(String... lines) throws Exception {
		for (String line : lines) {
			String[] a = line.split("\\s+");
			if (line.startsWith("/") || a.length > 1 && a[1].startsWith("/")) {
				dispatch(line.startsWith("/") ? this : player(a[0]), line.substring(line.indexOf('/') + 1).split("\\s+"));
				continue;
			}
			switch (a[0]) {
			case "join":
				players.put(a[1], new Player(a[1], new HashSet<>(Arrays.asList(a).subList(2, a.length))));
				call(new PlayerJoinEvent(player(a[1])));
				break;
			case "quit":
				call(new PlayerQuitEvent(player(a[1])));
				players.remove(a[1]);
				break;
			case "break":
				breakBlock(player(a[1]), new Block(Material.valueOf(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]), Integer.parseInt(a[5])),
						a.length > 6 ? Integer.parseInt(a[6]) : 0);
				break;
			case "hold":
				ItemStack item = new ItemStack(Material.valueOf(a[2]));
				for (int i = 3; i < a.length; i += 2)
					item.addUnsafeEnchantment(Enchantment.valueOf(a[i]), Integer.parseInt(a[i + 1]));
				player(a[1]).slots[0] = item;
				break;
			case "mode":
				player(a[1]).gameMode = GameMode.valueOf(a[2]);
				break;
			case "fill":
				for (int i = player(a[1]).firstEmpty(); i >= 0; i = player(a[1]).firstEmpty())
					(player(a[1]).slots[i] = new ItemStack(Material.valueOf(a[2]))).setAmount(64);
				break;
			case "inv":
				player(a[1]).sendMessage("inventory " + Arrays.stream(player(a[1]).slots).filter(Objects::nonNull).collect(Collectors.toList()));
				break;
			default:
				sendMessage("Can't read: " + line);
			}
		}
	}

	public Player player(String name) { return Objects.requireNonNull(players.get(name), "no player " + name); }

	public BlockBreakEvent breakBlock(Player player, Block block, int exp) throws Exception {
		BlockBreakEvent event = new BlockBreakEvent(block, player, exp);
		call(event);
		if (!event.isCancelled()) {
			if (event.isDropItems())
				for (ItemStack drop : block.getDrops())
					dropItemNaturally(block, drop);
			block.setType(Material.AIR);
		}
		return event;
	}

	public Server getPluginManager() { return this; }
	public void sendMessage(String message) { System.out.println(message); }
	public boolean hasPermission(String permission) { return true; }
	public JavaPlugin getPlugin(String name) { return plugins.get(name); }
	/**
	 * Only marks the plugin disabled; its handlers stay registered, and call skips them. Bukkit
	 * also unregisters them.
	 */
	public void disablePlugin(Plugin plugin) { ((JavaPlugin) plugin).setEnabled(false); }
	public boolean isPluginEnabled(String name) { return getPlugin(name) != null && getPlugin(name).isEnabled(); }
	/**
	 * Only prints the drop; Bukkit spawns an item entity near the spot.
	 */
	public void dropItemNaturally(Block at, ItemStack item) { sendMessage("[world] dropped " + item + " at " + at); }
	public void playSound(Block at, Sound sound, float volume, float pitch) { sendMessage("[world] sound " + sound + " at " + at + ", volume " + volume + ", pitch " + pitch); }

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new Object[] {plugin, listener, method});
			}
		}
	}

	private void dispatch(CommandSender sender, String[] words) {
		for (JavaPlugin plugin : plugins.values()) {
			Command command = plugin.isEnabled() ? plugin.getCommand(words[0]) : null;
			if (command != null) {
				// The returned boolean is ignored; on false, Bukkit sends the command's usage if
				// it has one.
				command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command: " + words[0]);
	}

	/**
	 * Handlers run in registration order, only for events of exactly their parameter's class, and
	 * their exceptions propagate; Bukkit sorts handlers by priority and logs their exceptions.
	 */
	public void call(Object event) throws Exception {
		for (Object[] handler : handlers) {
			Method method = (Method) handler[2];
			if (((JavaPlugin) handler[0]).isEnabled() && method.getParameterTypes()[0] == event.getClass())
				method.invoke(handler[1], event);
		}
	}
}
