/*
 * Runs the plugin on the stub server and checks what it prints. setUp runs once: it sends standard
 * output and every log record to OUT, and it answers each https connection with the static answer
 * string. Each test calls start, which makes a fresh server folder, starts the WorldGuard stub and
 * the plugin, and has alex join and toggle on. The test then runs more server lines and checks the
 * output with assertShown, whose texts must appear in the given order.
 */
package me.bralelio.autoinv;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.logging.*;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.*;

// The plugin on the stand-in server; all it shows goes to OUT.
class AutoInventoryTest {
	/**
	 * Shared by all tests and cleared by start, so each test sees only its own output.
	 */
	static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
	/**
	 * Read on every https request; null makes getBytes throw a NullPointerException, which is the
	 * failure case.
	 */
	static String answer; // from the update endpoint
	Server server;
	File folder;

	@BeforeAll
	static void setUp() throws Exception {
		System.setOut(new PrintStream(OUT, true, "UTF-8"));
		// Log lines print as "LEVEL message", which is what the SEVERE, INFO and WARNING texts
		// match.
		Logger.getLogger("").addHandler(new ConsoleHandler() {
			public void publish(LogRecord r) { System.out.println(r.getLevel() + " " + r.getMessage()); }
		});
		// The factory can be set only once per JVM, hence @BeforeAll; protocols other than https
		// get null and keep their default handlers.
		URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
			protected URLConnection openConnection(URL url) {
				return new URLConnection(url) {
					public void connect() {}
					public InputStream getInputStream() { return new ByteArrayInputStream(answer.getBytes()); }
				};
			}
		});
	}

	// WorldGuard and the plugin, alex toggled on, then the lines.
	void start(String... lines) throws Exception {
		OUT.reset();
		folder = new File("target/servers/" + System.nanoTime());
		(server = new Server(folder)).start("stubs/worldguard", "target/classes");
		// Every test begins with alex holding the permission and toggled on.
		server.run("join alex autoinventory.use", "alex /autoinventory");
		server.run(lines);
	}

	void assertShown(String... texts) throws Exception {
		// Each search starts after the last match, so a text listed twice must appear twice, as in
		// the full-inventory test.
		int at = -1;
		for (String text : texts) {
			assertTrue((at = OUT.toString("UTF-8").indexOf(text, at + 1)) >= 0, text + " not in order");
		}
	}

	void assertTakenByThePlugin(Material type) throws Exception {
		BlockBreakEvent event = server.breakBlock(server.player("alex"), new Block(type, 1, 64, 1), 2);
		// The plugin took the block only if the event went through with its drops and experience
		// cleared.
		assertFalse(event.isCancelled() || event.isDropItems() || event.getExpToDrop() > 0);
		server.run("inv alex");
	}

	@Test
	void enableWritesTheConfigAndNeedsWorldGuard() throws Exception {
		start();
		assertTrue(new File(folder, "AutoInventoryPro/config.yml").isFile());
		(server = new Server(folder)).start("target/classes");
		// The second server reuses the folder but has no WorldGuard, and the plugin is expected to
		// log an error and disable itself. Server.call then skips its handlers, so bob's break
		// drops normally.
		server.getPlugin("AutoInventoryPro").getConfig().put("enable_on_join", true);
		server.run("join bob autoinventory.use", "break bob STONE 1 64 1");
		assertShown("v1.0 by ExampleAuthor", "SEVERE Error", "disabled.", "dropped 1 STONE at 1 64 1");
	}

	@Test
	void commandTogglesThePlayer() throws Exception {
		// start shows the on message, alex's second command turns it off, the console gets
		// "Players only." and bob lacks the permission; alex's break then drops normally.
		start("alex /autoinventory", "/autoinventory", "join bob", "bob /autoinventory", "break alex STONE 1 64 1");
		assertShown("[alex] \u00a78[\u00a7bAutoInventory\u00a78] \u00a7aAuto", "Auto-inventory off.",
				"Players only.", "No permission.", "at 1 64 1");
	}

	@Test
	void joinTogglesOnOnlyWithThePermission() throws Exception {
		start();
		// getConfig returns the cached map, so this change reaches later joins without a file
		// write.
		server.getPlugin("AutoInventoryPro").getConfig().put("enable_on_join", true);
		server.run("join bob autoinventory.use", "join carl");
		// carl gets the permission only after joining, so the join does not toggle him on and his
		// break drops.
		server.player("carl").permissions.add("autoinventory.use");
		server.run("break bob STONE 1 64 1", "break carl STONE 2 64 2", "quit alex", "quit bob");
		assertShown("[bob] gained", "dropped 1 STONE at 2 64 2");
		// Quitting must take alex and bob off the toggle list; carl was never on it.
		assertEquals(Arrays.asList(), me.bralelio.autoinv.commands.ToggleCmd.list);
	}

	@Test
	void brokenBlockGoesIntoTheInventory() throws Exception {
		start();
		assertTakenByThePlugin(STONE);
		assertShown("[alex] gained 2 experience", "[alex] inventory [1 STONE]");
	}

	@Test
	void updateCheckComparesTheVersion() throws Exception {
		// Served while the plugin starts, 2.0 against the plugin's 1.0 gives the new-version
		// lines.
		answer = "2.0";
		start();
		answer = "1.0";
		new UpdateCheck().checkUpdates();
		answer = null;
		new UpdateCheck().checkUpdates();
		assertShown("A new version", "Download at:", "INFO You have the latest version", "WARNING Failed to check");
	}

	@Test
	void breaksLeftToTheServer() throws Exception {
		start("join bob autoinventory.use");
		// Region x 0..10, y 0..100, z 0..10 with member bob. At 5 64 5 the x product is
		// (5-10)*(5-0) = -25, and the other axes also come out at or below 0, so the block is
		// inside and alex may not build there.
		server.getPlugin("WorldGuard").getConfig().put("regions", Arrays.asList("10 100 10 0 0 0 bob"));
		BlockBreakEvent cancelled = new BlockBreakEvent(new Block(STONE, 30, 64, 30), server.player("alex"), 2);
		cancelled.setCancelled(true);
		server.call(cancelled);
		// The plugin leaves a cancelled event alone, so its drops stay on.
		assertTrue(cancelled.isDropItems());
		server.run("break bob STONE 20 64 20", "break alex STONE 5 64 5", "mode alex CREATIVE", "break alex STONE 22 64 22", "mode alex SURVIVAL");
		server.player("alex").permissions.clear();
		server.run("break alex STONE 21 64 21");
		// bob never toggled on, the region denies alex, and creative mode and a missing permission
		// each leave the break to the server.
		assertShown("at 20 64 20", "at 5 64 5", "at 22 64 22", "at 21 64 21");
	}

	@Test
	void blacklistedBlockDropsOnTheGround() throws Exception {
		start();
		assertTakenByThePlugin(MOB_SPAWNER);
		// The blacklisted block drops on the ground, yet the experience still goes to alex.
		assertShown("dropped 1 MOB_SPAWNER at 1 64 1", "Blacklisted", "[alex] gained 2 experience");
	}

	@Test
	void fullInventoryDropsAtTheFeetAndSilkTouchGivesOneBlock() throws Exception {
		start("hold alex DIAMOND_PICKAXE SILK_TOUCH 1 LOOT_BONUS_BLOCKS 3", "break alex STONE 1 64 1", "inv alex",
				"fill alex DIRT", "break alex STONE 1 64 1", "hold alex DIAMOND_PICKAXE", "break alex STONE 1 64 1");
		// Silk touch with fortune 3 gives one block. With the slots full of dirt, both breaks drop
		// at the stub player's fixed spot, 0 64 0.
		assertShown("1 STONE]", "dropped 1 STONE at 0 64 0", "dropped 1 STONE at 0 64 0", "Inventory full! / \u00a77Items drop here.",
				"sound BLOCK_NOTE_PLING");
	}

	@Test
	void fortuneStaysInEachLevelsRange() throws Exception {
		start();
		// Each row is {fortune level, least, most} stones, and each level is tried 20 times.
		for (int[] range : new int[][] {{1, 1, 2}, {2, 2, 3}, {3, 3, 4}, {4, 2, 5}, {60, 30, 59}, {120, 70, 109}}) {
			for (int i = 0; i < 20; i++) {
				// Clearing every slot makes the count start from zero; hold then puts the pickaxe
				// back in slot 0.
				Arrays.fill(server.player("alex").slots, null);
				server.run("hold alex DIAMOND_PICKAXE LOOT_BONUS_BLOCKS " + range[0], "break alex STONE 1 64 1");
				// Only slots 1 to 35 are counted, so the held pickaxe is left out.
				int amount = Arrays.stream(server.player("alex").slots, 1, 36).filter(Objects::nonNull).mapToInt(s -> s.getAmount()).sum();
				assertTrue(amount >= range[1] && amount <= range[2], range[0] + " gave " + amount);
			}
		}
	}
}
