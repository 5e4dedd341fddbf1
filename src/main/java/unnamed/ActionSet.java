package unnamed;

/**
 * Evaluates conditions, and executes its associated actions.
 */
public class ActionSet implements Content {

    /**
     * Meant for display to the user
     */
    private final String label;

    /**
     * The path to the target value which should satisfy the condition.
     */
    private final String target;

    /**
     * The condition that must be accepted before the actions run.
     */
    private final String condition;

    /**
     * Optional second condition; also notified instead of the first one after a delayed link.
     */
    private final String secondaryCondition;

    /**
     * A list of actions to perform.
     */
    private WidgetAction[] actions;

    /**
     * Evaluator used for the conditions; null before set.
     */
    private Show evaluator = null;

    /**
     * VariableResolver passed to each action when it is performed.
     */
    private VariableResolver context;

    /**
     * Create a new ActionSet
     *
     * @param label              Meant for display to the user.
     * @param target             The path to the target value which should satisfy the condition.
     * @param condition          The condition that must be accepted before the actions run.
     * @param actions            The actions to perform.
     * @param secondaryCondition Optional second condition, may be null.
     */
    public ActionSet(String label, String target, String condition, WidgetAction[] actions,
                     String secondaryCondition) {
        // All fields are stored as given, and a null actions array is accepted; execute then
        // notifies the condition directly instead of running actions.
        this.label = label;
        this.target = target;
        this.condition = condition;
        this.actions = actions;
        this.secondaryCondition = secondaryCondition;
    }

    /**
     * Set the evaluator
     *
     * @param evaluator The evaluator to use to evaluate conditions.
     */
    public void setEvaluator(Show evaluator) {
        this.evaluator = evaluator;
    }

    /**
     * Set the context
     *
     * @param context The variable resolver to use.
     */
    public void setContext(VariableResolver context) {
        this.context = context;
    }

    /**
     * Retrieve this set's label, which is meant for display to the user.
     *
     * @return This set's label, or null if not set
     */
    public String getLabel() {
        return label;
    }

    /**
     * Retrieve this set's target, a model property which should satisfy this set's condition
     *
     * @return this set's target
     */
    public String getTarget() {
        return target;
    }

    /**
     * Execute this set, running its actions if its condition is met.
     */
    public void execute(final TerminalInfo terminalInfo, final Connection connection, final Platform platform) {
        // Only execute the actions if the constraint is satisfied.
        if (evaluate(condition) &&
                (secondaryCondition == null || evaluate(secondaryCondition))) {
            // Actions run asynchronously on the pool, so by the time execute returns they may not
            // have run yet, and the condition notification happens afterwards from runActions.
            boolean handled = false;

            // If there are actions, execution is considered to have been handled.
            if (actions != null) {
                handled = true;
                // Run the actions on the thread pool
                ThreadPool.execute(new Runnable() {

                    public void run() {
                        runActions(true, connection, terminalInfo, platform);
                    }
                }, "Execute WidgetActions");
            }

            // Without actions, notify the condition directly.
            if (!handled) {
                // Reached only when both conditions are accepted and there are no actions. It
                // assumes a non-null evaluator, which holds because evaluate returned true.
                notifyChange(condition);
            }
        }
    }

    /**
     * Evaluate the supplied selector.
     *
     * @param selector selector to evaluate
     * @return Whether the selector was accepted by the evaluator; false if there is none.
     */
    private boolean evaluate(final String selector) {
        boolean result = false;

        if (evaluator != null) {
            // With no evaluator every selector is rejected, so execute does nothing until
            // setEvaluator is called.
            result = evaluator.accepts(selector);
        }

        return result;
    }

    /**
     * Notify the evaluator of a change on the supplied selector.
     *
     * @param selector the selector to notify.
     */
    private void notifyChange(String selector) {
        // Throws NullPointerException if no evaluator is set; callers reach it only after a
        // successful evaluate.
        evaluator.notifyChange(selector);
    }

    /**
     * Iterate through the actions, performing each WidgetAction.
     *
     * @param lanuchPoll whether to notify the remaining condition afterwards
     */
    private void runActions(boolean lanuchPoll, final Connection connection, final TerminalInfo terminalInfo, final Platform platform) {
        // The selector that is notified after the actions defaults to the primary condition and
        // may be switched by a link action.
        String remainingSelector = condition;
        boolean secondaryConditionMet = true;
        Callback callback = null;

        // Evaluate each action
        for (int i = 0; i < actions.length; i++) {
            final WidgetAction actionDef = actions[i];
            // One callback is created lazily for the first FormPoster and shared by all of them.
            // It is invoked once, after every action has been performed.
            if (actionDef instanceof FormPoster && callback == null) {
                callback = connection.createCallback();
            }

            int status = actionDef.process(context, target, terminalInfo, platform);

            // A link reporting status 2 switches the notification to the secondary
            // condition, or suppresses it when there is none.
            if (actionDef instanceof PlatformLinkAction && status == 2) {
                if (secondaryCondition != null) {
                    remainingSelector = secondaryCondition;
                } else {
                    // With no secondary condition, a delayed link suppresses the final
                    // notification entirely.
                    secondaryConditionMet = false;
                }
            }
        }
        if (callback != null) {
            callback.proceed();
        }
        // The notification happens only after the shared callback has been invoked.
        if (lanuchPoll && secondaryConditionMet)
            notifyChange(remainingSelector);
    }

    public String toString() {
        return super.toString();
    }
}
