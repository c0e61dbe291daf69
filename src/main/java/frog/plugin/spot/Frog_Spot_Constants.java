package frog.plugin.spot;

/**
 * Shared by the SPOT plugin classes.
 */
public interface Frog_Spot_Constants
{
}
