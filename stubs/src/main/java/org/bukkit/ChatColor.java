// Stand-in of the Bukkit API, not the real one: chat colours as their § codes.
package org.bukkit;

public enum ChatColor {
    YELLOW('e'), AQUA('b'), GRAY('7'), RED('c'), DARK_RED('4'), DARK_GREEN('2');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
