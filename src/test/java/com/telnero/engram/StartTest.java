package com.telnero.engram;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: plays the script named by -Dstart.script (README's example by default) against MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void play() throws Exception {
        Host host = new Host(System.out);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("start.script", "examples/start.txt")))) {
            host.play(line);
        }
    }
}
