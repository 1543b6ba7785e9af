package d.s.a.q

/** A page the tracker names: [x] is its path (e.g. "/my-account"), [m] its name. */
interface t_2 {
    fun x(): String
    fun m(): String
}
