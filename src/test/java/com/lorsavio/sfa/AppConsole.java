package com.lorsavio.sfa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/**
 * The README's start command: starts the replacement server, then the program, prints each
 * screen and takes typed commands. Not a test (surefire skips the name); run by ./start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppConsole {

    @Test
    public void run() throws Exception {
        StubServer server = AppScreen.startServer(System.getProperty("stub.data", "target/stubserver"));
        AppScreen.pointAt(server);
        AppScreen screen = new AppScreen();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        try {
            screen.launch();
            System.out.print(screen.describe());
            System.out.println("commands: tap <id|text> | type <id> <text> | back | shot <file.png> | show | quit");
            String line;
            while ((line = in.readLine()) != null) {
                String[] words = line.trim().split("\\s+", 3);
                try {
                    switch (words[0]) {
                        case "tap":
                            screen.tap(line.trim().substring(4).trim());
                            break;
                        case "type":
                            screen.type(words[1], words.length > 2 ? words[2] : "");
                            break;
                        case "back":
                            screen.back();
                            break;
                        case "shot":
                            screen.screenshot(words[1]);
                            System.out.println("saved " + words[1]);
                            continue;
                        case "show":
                        case "":
                            screen.settle();
                            break;
                        case "quit":
                            return;
                        default:
                            System.out.println("unknown command: " + words[0]);
                            continue;
                    }
                } catch (RuntimeException e) {
                    System.out.println("! " + e);
                }
                if (screen.current() == null) {
                    System.out.print(screen.describe());
                    System.out.println("the program has closed");
                    return;
                }
                System.out.print(screen.describe());
            }
        } finally {
            server.stop();
        }
    }
}
