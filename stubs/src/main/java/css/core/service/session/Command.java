package css.core.service.session;

/**
 * Stand-in for the host application's session command: one named value of an operation, made by
 * {@link CommandConfiguration#generate(Object)}. A null value asks the device to read it.
 */
public class Command<T> {
    private final CommandConfiguration configuration;
    private final String name;
    private final T value;

    public Command(CommandConfiguration configuration, String name, T value) {
        this.configuration = configuration;
        this.name = name;
        this.value = value;
    }

    public CommandConfiguration getConfiguration() {
        return configuration;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }

    /**
     * The answer to this command: the same configuration and name with the device's value.
     */
    public Command<Object> answer(Object answerValue) {
        return new Command<>(configuration, name, answerValue);
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
