package meldedex;

/**
 * Marks the classes that take part in the audio announcements of a task, such as Task with its
 * playlist. No member of it is used yet, so it has none.
 */
public interface AudioConstants {
}
