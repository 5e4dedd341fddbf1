/*
 * Starts InitTask instances on the ThreadPool once the tasks they depend on have signalled,
 * keeping one Waiter per task in a table. A task with no prerequisites runs at once. Otherwise it
 * registers with each prerequisite's Waiter and runs once all of them have called proceed. All
 * dependency bookkeeping happens under one lock.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public abstract class InitTaskRunner {

	/**
	 * Single lock for submit, proceed and onStarted, so the dependent lists, the done flags and
	 * the started counts change together.
	 */
	private final Object[] lock = new Object[0];
	private final Hashtable tasks;
	private static final InitTask[] noDependencies = new InitTask[0];
	
	public InitTaskRunner() {
		tasks = new Hashtable(3);
	}

	public void submit(InitTask key) {
		submit(key, noDependencies);
	}
	
	/**
	 * Null prerequisites throw. Submitting a key that already has a Waiter reuses it and replaces
	 * its dependencies.
	 */
	public void submit(InitTask key, InitTask[] prerequisites) {
		synchronized (lock) {
			if (prerequisites == null) {
				throw new IllegalArgumentException(
						"dependencies may not be null");
			}
			Waiter task = taskFor(key);
			schedule(task, prerequisites);
		}
	}

	/**
	 * Example: submit(C, {A, B}) gives C two dependencies and registers C with A and B. When both
	 * call proceed, C's started list reaches size 2 and C is run.
	 */
	private void schedule(Waiter task, InitTask[] dependencies) {
		task.setDependencies(dependencies);
		if (dependencies.length == 0) {
			runTask(task);
		} else {
			for (int i = 0; i < dependencies.length; i++) {
				taskFor(dependencies[i]).addDependent(task);
			}
		}
	}

	/**
	 * Returns the one Waiter per key, creating it on first use. A task named as a prerequisite
	 * before it is submitted therefore shares the Waiter it later runs with.
	 */
	private Waiter taskFor(InitTask key) {
		Waiter task;
		if (tasks.containsKey(key)) {
			task = (Waiter) tasks.get(key);
		} else {
			task = new Waiter(key);
			tasks.put(key, task);
		}
		return task;
	}

	private void runTask(Waiter task) {
		ThreadPool.execute(task, task.key.getName());
	}

	/**
	 * Per-task state: the declared dependencies, those that have signalled, and the Waiters to
	 * signal once this task calls proceed. It is passed to InitTask.run as the Callback.
	 */
	private class Waiter implements Runnable, Callback {

		public final Vector dependents;
		private InitTask[] dependencies = noDependencies;
		private boolean done = false;
		public final InitTask key;
		public final Vector started;

		public Waiter(InitTask key) {
			dependents = new Vector();
			started = new Vector();
			this.key = key;
		}

		public void run() {
			key.run(this);
		}

		public void proceed() {
			// Signalling other waiters; under the lock that submit adds dependents with, so none
			// is added between the loop and done.
			synchronized (lock) {
				// Each dependent is notified before it is removed. A dependent whose count
				// completes is handed to the pool from inside this loop.
				while (!dependents.isEmpty()) {
					Waiter task = (Waiter) dependents.firstElement();
					task.onStarted(key);
					dependents.removeElementAt(0);
				}
				done = true;
			}
		}

		public void setDependencies(InitTask[] dependencies) {
			this.dependencies = dependencies;
		}

		/**
		 * Runs under the submit lock. A prerequisite that has already proceeded signals the
		 * newcomer at once instead of queuing it.
		 */
		public void addDependent(Waiter waiter) {
			if (done) {
				// Signalling late waiters
				waiter.onStarted(key);
			} else {
				dependents.addElement(waiter);
			}
		}

		/**
		 * Notifying the same dependency twice throws. The task runs when the number of signalled
		 * dependencies equals the number declared.
		 */
		public void onStarted(InitTask dependency) {
			synchronized (lock) {
				if (started.contains(dependency)) {
					throw new IllegalStateException(
							"Startable "
									+ dependency
									+ " has already been notified being started for: "
									+ this);
				} else {
					started.addElement(dependency);
				}
				if (dependencies.length == started.size()) {
					runTask(this);
				}
			}
		}

	}

}
