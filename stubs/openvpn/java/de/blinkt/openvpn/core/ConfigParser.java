// Stand-in for de.blinkt.openvpn.core.ConfigParser of the OpenVPN for Android library, which no registry serves: reads remote, port, proto and the ca/cert/key options of an .ovpn text.
package de.blinkt.openvpn.core;

import de.blinkt.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ConfigParser {
    public static class ConfigParseError extends Exception {
        public ConfigParseError(String reason) {
            super(reason);
        }
    }

    // Arguments of the first occurrence of each option, and the text of each inline <block>.
    private final HashMap<String, List<String>> options = new HashMap<>();
    private final HashMap<String, String> blocks = new HashMap<>();

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader in = new BufferedReader(reader);
        String block = null;
        StringBuilder blockText = new StringBuilder();
        String line;
        while ((line = in.readLine()) != null) {
            String trimmed = line.trim();
            if (block != null) {
                if (trimmed.equalsIgnoreCase("</" + block + ">")) {
                    blocks.put(block, blockText.toString());
                    block = null;
                } else {
                    blockText.append(line).append('\n');
                }
                continue;
            }
            if (trimmed.isEmpty() || trimmed.startsWith("#") || trimmed.startsWith(";")) continue;
            if (trimmed.startsWith("<") && trimmed.endsWith(">")) {
                if (trimmed.startsWith("</")) throw new ConfigParseError("Unexpected " + trimmed);
                block = trimmed.substring(1, trimmed.length() - 1).toLowerCase(Locale.ROOT);
                blockText.setLength(0);
                continue;
            }
            // This stub splits on whitespace only, so a quoted argument with spaces breaks into
            // several words, unlike the library's parser, which honours quotes.
            String[] words = trimmed.split("\\s+");
            String name = words[0].toLowerCase(Locale.ROOT);
            if (name.startsWith("--")) name = name.substring(2);
            if (!options.containsKey(name)) options.put(name, Arrays.asList(words).subList(1, words.length));
        }
        if (block != null) throw new ConfigParseError("No closing </" + block + ">");
    }

    /**
     * This stub maps only port, proto, the first remote and ca, cert and key, while the library's
     * convertProfile also maps auth, routes, ciphers and the other options.
     */
    public VpnProfile convertProfile() throws ConfigParseError {
        VpnProfile profile = new VpnProfile();
        List<String> port = options.get("port");
        if (port != null && !port.isEmpty()) profile.mServerPort = port.get(0);
        List<String> proto = options.get("proto");
        if (proto != null && !proto.isEmpty()) profile.mUseUdp = isUdp(proto.get(0));
        // remote HOST [PORT [PROTO]]; the first remote is the one used.
        List<String> remote = options.get("remote");
        if (remote != null) {
            if (remote.isEmpty()) throw new ConfigParseError("remote without a host");
            profile.mServerName = remote.get(0);
            if (remote.size() > 1) profile.mServerPort = remote.get(1);
            if (remote.size() > 2) profile.mUseUdp = isUdp(remote.get(2));
        }
        profile.mCaFilename = fileOrInline("ca");
        profile.mClientCertFilename = fileOrInline("cert");
        profile.mClientKeyFilename = fileOrInline("key");
        return profile;
    }

    private static boolean isUdp(String proto) throws ConfigParseError {
        String p = proto.toLowerCase(Locale.ROOT);
        if (p.startsWith("udp")) return true;
        if (p.startsWith("tcp")) return false;
        throw new ConfigParseError("Unsupported proto " + proto);
    }

    private String fileOrInline(String name) {
        String inline = blocks.get(name);
        if (inline != null) return "[[INLINE]]" + inline;
        List<String> args = options.get(name);
        return args == null || args.isEmpty() ? null : args.get(0);
    }
}
