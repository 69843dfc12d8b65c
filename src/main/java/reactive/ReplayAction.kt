package reactive

/** Common base of the stream types here; declares no members. */
interface ReplayAction
