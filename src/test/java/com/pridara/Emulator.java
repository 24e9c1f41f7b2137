package com.pridara;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts a MIDlet of the suite in MicroEmulator's headless mode, in this JVM, and works its screens
// on the phone's own event thread, where its paints, keys and commands run
class Emulator {

	interface Step {
		void run() throws Exception;
	}

	static MIDlet Start(String midletClass) throws Exception {
		// Record stores are kept in memory, so each run starts with no saved settings and the
		// reader uses its defaults.
		Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory", midletClass });
		// Waits up to 600 × 50 ms, about 30 s. Current is asked only once a MIDlet exists, and the
		// result may still be null on timeout.
		for (int i = 0; i < 600 && (MIDletBridge.getCurrentMIDlet() == null || Current() == null); i++)
			Thread.sleep(50);
		return MIDletBridge.getCurrentMIDlet();
	}

	// Runs the step after what the phone has queued, and waits for it
	static void OnPhone(final Step step) throws Exception {
		// One-element arrays let the anonymous Runnable set results that the waiting thread reads.
		final Throwable[] failure = { null };
		final boolean[] ran = { false };
		Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
			public void run() {
				try {
					step.run();
				} catch (Throwable t) {
					failure[0] = t;
				}
				// The flag is set under the lock, so a wait that starts after the step has
				// finished is skipped.
				synchronized (ran) {
					ran[0] = true;
					ran.notify();
				}
			}
		});
		synchronized (ran) {
			if (!ran[0])
				ran.wait(10000);
		}
		if (failure[0] instanceof Exception)
			throw (Exception) failure[0];
		if (failure[0] != null)
			throw (Error) failure[0];
	}

	// The screen shown once the phone has handled what is queued
	static Displayable Current() throws Exception {
		// An empty step queued behind pending events, so a pending setCurrent has taken effect.
		OnPhone(new Step() {
			public void run() {
			}
		});
		return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
	}

	// Fires a command through the screen's own listener, as the phone does, and returns the screen it leads to
	static Displayable Fire(final Displayable screen, final Command c) throws Exception {
		// getCommandListener is not public on Displayable, so it is reached by reflection.
		final Method getter = Displayable.class.getDeclaredMethod("getCommandListener");
		getter.setAccessible(true);
		OnPhone(new Step() {
			public void run() throws Exception {
				((CommandListener) getter.invoke(screen)).commandAction(c, screen);
			}
		});
		return Current();
	}
}
