package task

/** The scripts' task: the app's one task class. */
typealias Task = rs.core.task.RsTask
