/*
 * Provides a single process-wide entry point that sets up logging and device plugins and tears
 * them down when the JVM exits. getInstance creates the object on first use. The constructor opens
 * a time-stamped log, loads the plugins and registers a shutdown hook that disconnects plugin
 * devices before closing the log. discover asks each plugin to add the devices it finds to the
 * caller's vector. The newSession overloads create sessions with no device, with a device, or with
 * a device and a file.
 */
package frog;

import frog.plugin.Device;
import frog.plugin.Plugin;
import frog.plugin.spot.SpotPlugin;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

/**
 * The top level Frog API class, for interfacing with frog free from any UI.
 *
 *
 * @requires Log class, Session
 */
public class Frog
{
    private static Frog instance = null;

    /**
     * The filters on offer are listed as classes, not instances.
     */
    public static final Class<?>[] availFilters =
    {
            DirectorialEquivalence.class,
            IdleState.class,
    };

    /**
     * The working directory at class load, printed when the instance is built.
     */
    public final static String codeBase = System.getProperty("user.dir");

    private final Plugin[] plugins;

    private Frog()
    {
        System.out.println(codeBase);

        setupLog();

        // Any Throwable while loading plugins leaves plugins null instead of aborting
        // construction; discover and shutdown both check for that case.
        Plugin[] loadedPlugins = null;
        try
        {
            loadedPlugins = setupPlugins();
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            System.err.println("Could not set up Plugins!");
        }
        finally
        {
            // Assigning in finally gives the final field exactly one value on both the success and
            // failure paths.
            plugins = loadedPlugins;
        }

        // The hook calls shutdown on JVM exit and swallows anything it throws, so exit proceeds.
        Runtime.getRuntime().addShutdownHook(new Thread("FROG Shutdown Hook")
        {
            public void run()
            {
                try
                {
                    Frog.this.shutdown();
                }
                catch (Throwable ex)
                {
                }
            }
        });
    }

    public void discover(Vector<Device> devices)
    {
        if (plugins == null)
        {
            System.out.println("Plugins NULL");
            return;
        }

        // An IOException from one plugin is reported, and discovery moves on to the next plugin.
        for (Plugin p : plugins)
        {
            try
            {
                p.discover(devices);
            }
            catch (IOException ex)
            {
                System.out.println("Failure in " + p.getClass().getName() + " to discover a device.");
            }
        }
    }

    /**
     * Obtain the Singleton Frog.
     * If Frog has yet to exist, one is created.
     *
     * @return the Frog instance
     */
    public static Frog getInstance()
    {
        if (instance == null)
            instance = new Frog();

        return instance;
    }

    private static void setupLog()
    {
        try
        {
            // The file name is the current date text with colons replaced by hyphens, because some
            // file systems reject colons; the file is created relative to the working directory.
            final File logfile = new File(new Date().toString().replaceAll(":", "-") + ".txt");
            Log.setLogFile(logfile);
        }
        catch (IOException ex)
        {
            System.out.println("Couldn't set up the log correctly");
        }
    }

    private static Plugin[] setupPlugins() throws Throwable
    {
        // The array size must match the number of slots filled, because callers iterate over every
        // element.
        final Plugin[] plugins = new Plugin[1];

        plugins[0] = new SpotPlugin();

        return plugins;
    }


    /**
     * Run from the shutdown hook; this method handles plugin
     * and log de-initialization.
     */
    private void shutdown()
    {
        // Disconnect all plugins' Devices
        if (plugins != null)
            for (final Plugin p : plugins)
                try
                {
                    System.out.println("Disconnecting all...");
                    // A failure in one plugin is logged and the others still disconnect; the log
                    // closes afterwards, so these messages can still be written.
                    p.disconnectAll();
                    System.out.println("Disconnected all");
                }
                catch (Exception ex)
                {
                    Log.out(p, "Failed to disconnect all because of " + ex);

                }

        // Close the log
        try
        {
            System.out.println("Closing Log...");
            Log.close();
            System.out.println("Log closed.");
        }
        catch (IOException ex)
        {
            System.err.println("Unable to properly close Log file");
        }
    }

    public static Session newSession()
    {
        return new Session();
    }

    public static Session newSession(Device d)
    {
        return new Session(d);
    }

    public static Session newSession(Device d, File f) throws IOException
    {
        return new Session(d, f);
    }

}
