package simulator.comparator;

import css.core.service.session.Session;
import css.core.service.session.Task;

/**
 * Answers the tasks of one operation key in the simulated comparator; null leaves the task to the
 * next responder of the key, and last to the comparator's get and set of named values.
 */
@FunctionalInterface
public interface Responder {
    Answer answer(Session session, Task task);
}
