/*
 * Forwards each player join to loadPlayer and each quit to unloadPlayer on the shared
 * AutoSmeltManager, so the two calls pair up over each player's session.
 */
package autosmelt.autosmelt.listener;

import autosmelt.autosmelt.AutoSmeltManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ConnectionListener implements Listener {

	private final AutoSmeltManager autoSmeltManager;

	public ConnectionListener(final AutoSmeltManager autoSmeltManager) {
		this.autoSmeltManager = autoSmeltManager;
	}

	@EventHandler
	public void onJoin(final PlayerJoinEvent event) {
		autoSmeltManager.loadPlayer(event.getPlayer());
	}

	@EventHandler
	public void onQuit(final PlayerQuitEvent event) {
		autoSmeltManager.unloadPlayer(event.getPlayer());
	}

}
