/*
 * Declares an empty interface that the system volume controller implements.
 */
package com.lorranix.player.volume

interface VolumeController {
}
