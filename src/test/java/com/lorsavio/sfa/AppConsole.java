/*
 * Runs the program for a person at a console: it reads the server address from the program's raw
 * config resource, starts the stub server on that port, points the program at it and launches it
 * without logging in. Each line read from standard input is one command, which is handed to the
 * matching AppScreen method; the screen's description is printed after it. A runtime failure of a
 * command is printed and the session goes on, while a checked exception ends the run. The server
 * is stopped whenever the loop ends.
 */
package com.lorsavio.sfa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import stubserver.StubServer;

/**
 * The README's start command: starts the replacement server, then the program, prints each
 * screen and takes typed commands. Not a test (surefire skips the name); run by ./start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class AppConsole {
    /**
     * Printed at the start and after an unknown command; it must name the same commands as the
     * switch below.
     */
    private static final String COMMANDS = "commands: tap <id|text>[#n] | tap <day of a shown calendar> | tap notification#n | hold <id|text>[#n] [<ms>] | type <id>[#n] <text> | back"
            + " | scroll <id> | refresh <id> | wait <minutes> | restart | js <service> <action> <json> | js <object> <method> [<json array>]"
            + " | taps <n> <id|text>[#n] | swipe <id|text>[#n] left|right|up|down | drag <id|text>[#n] <to id|text>[#n] | turn <wheel>[#n] <row>"
            + " | share <file|text> | pick <file> | scan <code> | broadcast <action> [down|up|wifi] | shot <file.png> | show | quit";

    @Test
    public void run() throws Exception {
        // the server listens where the program's own settings (raw/config) look for it
        Properties config = new Properties();
        android.content.Context app = RuntimeEnvironment.getApplication();
        try (InputStream in = app.getResources().openRawResource(app.getResources().getIdentifier("config", "raw", app.getPackageName()))) {
            config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        // Only the port of the configured base URL is used; the server always listens on
        // 127.0.0.1.
        int port = new URL(config.getProperty("prop_baseurl_key")).getPort();
        StubServer server;
        try {
            // The stub.data property picks the data folder, by default target/stubserver. Unlike
            // the menus overload, this one writes no seed store before starting.
            server = AppScreen.startServer(System.getProperty("stub.data", "target/stubserver"), port);
        } catch (BindException e) {
            System.out.println("port " + port + " of 127.0.0.1 is taken (another ./start or server runs there?): "
                    + "the program's settings (raw/config) name it, so the server must listen there. Free it and start again.");
            return;
        }
        // The address is stored before launch, so the program's first request already reaches this
        // server; the user logs in by hand.
        AppScreen.pointAt(server);
        AppScreen screen = new AppScreen();
        // Taps are finger touches here, as a person would make them.
        screen.fingers = true;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        try {
            screen.launch();
            System.out.println("the phone's storage (mounted): " + android.os.Environment.getExternalStorageDirectory());
            System.out.print(screen.describe());
            System.out.println(COMMANDS);
            String line;
            // The end of input (a closed stdin) ends the loop like quit.
            while ((line = in.readLine()) != null) {
                // At most three words: the command, its first argument, and the rest of the line
                // unsplit. For example, "type paw abc 123" gives type, paw and "abc 123", so a
                // typed text keeps its spaces. An empty line gives one empty word, which the ""
                // case takes.
                String[] words = line.trim().split("\\s+", 3);
                // The line after the command word, for commands whose single argument may hold
                // spaces.
                String rest = line.trim().substring(words[0].length()).trim();
                try {
                    switch (words[0]) {
                        case "tap":
                            screen.tap(rest);
                            break;
                        case "hold": {
                            // A trailing all-digit word is the hold time: "hold record 3000" holds
                            // record for 3000 ms. Without a space, the whole text is the view.
                            int last = rest.lastIndexOf(' ');
                            if (last > 0 && rest.substring(last + 1).matches("\\d+")) {
                                screen.hold(rest.substring(0, last).trim(), Long.parseLong(rest.substring(last + 1)));
                            } else {
                                screen.hold(rest);
                            }
                            break;
                        }
                        case "taps":
                            // A non-numeric count throws NumberFormatException, which the catch
                            // below prints.
                            screen.taps(Integer.parseInt(words[1]), words.length > 2 ? words[2] : "");
                            break;
                        case "swipe": {
                            // The last word is the direction. With no space, last is -1, so the
                            // view name is empty and the whole text is taken as the direction.
                            int last = rest.lastIndexOf(' ');
                            screen.swipe(rest.substring(0, Math.max(0, last)), rest.substring(last + 1));
                            break;
                        }
                        case "drag":
                            screen.drag(words[1], words.length > 2 ? words[2] : "");
                            break;
                        case "turn":
                            screen.turn(words[1], words.length > 2 ? words[2] : "");
                            break;
                        case "share":
                            screen.share(rest);
                            break;
                        case "type":
                            screen.type(words[1], words.length > 2 ? words[2] : "");
                            break;
                        case "back":
                            screen.back();
                            break;
                        case "scroll":
                            screen.scroll(rest);
                            break;
                        case "refresh":
                            screen.refresh(rest);
                            break;
                        case "wait":
                            System.out.println("alarms fired: " + screen.passMinutes(Integer.parseInt(rest)));
                            break;
                        case "restart":
                            screen.restart();
                            break;
                        case "pick":
                            screen.pick(rest);
                            break;
                        case "scan":
                            screen.scan(rest);
                            break;
                        case "broadcast":
                            screen.broadcast(words[1], words.length > 2 ? words[2] : null);
                            break;
                        case "js": {
                            // Splits into object or service, method or action, and a JSON argument
                            // that keeps its spaces.
                            String[] call = rest.split("\\s+", 3);
                            System.out.println(screen.js(call[0], call[1], call.length > 2 ? call[2] : ""));
                            break;
                        }
                        case "shot":
                            screen.screenshot(words[1]);
                            System.out.println("saved " + words[1]);
                            // Continue skips the screen print that the other commands get.
                            continue;
                        case "show":
                        case "":
                            screen.settle();
                            break;
                        case "quit":
                            // Returning runs the finally block, which stops the server.
                            return;
                        default:
                            // Continue skips the screen print, since nothing changed.
                            System.out.println("unknown command: " + words[0] + "\n" + COMMANDS);
                            continue;
                    }
                } catch (RuntimeException e) {
                    // the screen is printed below, not also with the error
                    System.out.println("! " + e.toString().split("\n")[0]);
                }
                System.out.print(screen.describe());
            }
        } finally {
            server.stop();
        }
    }
}
