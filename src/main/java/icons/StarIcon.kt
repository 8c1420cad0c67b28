package icons

import a1.e2_2
import a1.k3_2
import a1.l3_2
import a1.m3_2
import e1.c_2
import e1.d_2
import e1.p_2
import h0.a_2
import h2.g_2

val a_2.a_3.FilledStar: c_2
    get() {
        // Built only on first access, and every later read returns the cached instance.
        if (_star != null) return _star!!
        val builder = c_2.a_2("Filled.Star", g_2.g(24f), g_2.g(24f), 24f, 24f)
        val fillType = p_2.b()
        val fill = k3_2(e2_2.b.a())
        val strokeLineCap = l3_2.b.a()
        val strokeLineJoin = m3_2.b.a()
        val pathBuilder = d_2()
        pathBuilder.f(12f, 17.27f)
        pathBuilder.d(18.18f, 21f)
        pathBuilder.e(-1.64f, -7.03f)
        pathBuilder.d(22f, 9.24f)
        pathBuilder.e(-7.19f, -0.61f)
        pathBuilder.d(12f, 2f)
        pathBuilder.d(9.19f, 8.63f)
        pathBuilder.d(2f, 9.24f)
        pathBuilder.e(5.46f, 4.73f)
        pathBuilder.d(5.82f, 21f)
        // Closes the path back to the starting point.
        pathBuilder.b()
        // path data, fill type, name, fill, fill alpha, stroke, stroke alpha,
        // stroke width, line cap, line join, miter limit
        _star = builder.d(
            pathBuilder.c(),
            fillType,
            "",
            fill,
            1f,
            null,
            1f,
            1f,
            strokeLineCap,
            strokeLineJoin,
            1f
        ).f()
        return _star!!
    }

/**
 * Cache behind FilledStar, null until its first read.
 */
private var _star: c_2? = null
