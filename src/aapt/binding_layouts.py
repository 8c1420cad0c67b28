#!/usr/bin/env python3
"""Writes res/layout/<name>.xml for each layout that the binding mapper maps, from its binding class: the views
at the slots that the binding reads (view type from its casts, ids from its ViewIds table), the root tag
"layout/<name>_0", "binding_<n>" tags on the bound views that have no id, <include>s from its IncludedLayouts.
A layout whose views name an app class that is not built yet (listed in build-excludes.txt) is left for later
(printed), unless --all. A layout that exists already is kept (the written ones are arranged by hand since). Run from the project root: python3 src/aapt/binding_layouts.py [--all]"""
import os, re, sys
J = 'src/main/java/'
B = J + 'app/binding/'
MAPPER = J + 'happy/paint/number/color/draw/puzzle/DataBinderMapperImpl.java'
EXCL = set(open('build-excludes.txt').read().split())
GROUPS = re.compile(r'(Layout|LayoutCompat|ViewGroup|ScrollView|CardView|ViewFlipper|ViewAnimator|Toolbar|TabLayout|ConstraintLayout)$')
A = 'xmlns:android="http://schemas.android.com/apk/res/android"'

def src_of(fq):
    for ext in ('.kt', '.java'):
        p = fq.replace('.', '/') + ext
        if os.path.exists(J + p): return p
def built(fq):
    if fq.startswith(('android.', 'androidx.', 'com.google.android.material.', 'com.airbnb.lottie.')): return True
    p = src_of(fq)
    return p is not None and p not in EXCL
def is_group(fq):
    if GROUPS.search(fq): return True
    p = src_of(fq)
    if p:
        m = re.search(r'class\s+' + fq.split('.')[-1] + r'\b[^{]*', open(J + p).read())
        return bool(m and GROUPS.search(re.sub(r'(?s)[(<{].*', '', m.group(0).split(':')[-1].split('extends')[-1]).strip()))
    return False

def layout(name, cls, merge):
    s = open(B + cls + '.java').read()
    imports = dict((i.split('.')[-1], i) for i in re.findall(r'^import ([\w.]+);', s, re.M))
    def fq(t):
        if '.' in t: return t
        if t in imports: return imports[t]
        if t in ('View', 'ViewStub'): return 'android.view.' + t
        if os.path.exists(B + t + '.java'): return 'app.binding.' + t
        return t
    types = {}
    for t, i in re.findall(r'\(\s*([\w.]+)\s*\)\s*\w+\s*\[\s*(\d+)\s*\]', s):  # a plain (View) cast says least
        if fq(t) != 'android.view.View' or int(i) not in types: types[int(i)] = fq(t)
    ids = {int(i): n for n, i in re.findall(r'\.put\(\s*(?:app\.res\.)?(?:ViewIds|R\.id)\.(\w+)\s*,\s*(\d+)\s*\)', s)}
    inc = {}  # slot -> (parent slot, layout)
    for p, names, slots in re.findall(r'setIncludes\(\s*(\d+)\s*,\s*new String\[\]\s*\{([^}]*)\}\s*,\s*new int\[\]\s*\{([^}]*)\}', s):
        for n, i in zip(re.findall(r'"(\w+)"', names), re.findall(r'\d+', slots)): inc[int(i)] = (int(p), n)
    m = re.search(r'mapBindings\([^,]+,[^,]+,\s*(\d+)', s)
    count = int(m.group(1)) if m else 1 + max(list(types) + list(ids) + list(inc) + [0])
    missing = sorted({t for t in types.values() if not t.startswith('app.binding.') and not built(t)})
    parents = {p for p, _ in inc.values()}
    def view(i, tag, ind):
        t = types.get(i, 'android.view.View')
        t = t[len('android.widget.'):] if t.startswith('android.widget.') else t[len('android.view.'):] if t in ('android.view.View', 'android.view.ViewStub') else t
        a = ['android:layout_width="match_parent"', 'android:layout_height="wrap_content"']
        if i in ids: a.insert(0, 'android:id="@+id/%s"' % ids[i])
        if tag: a.append('android:tag="%s"' % tag)
        kids = children(i, ind + '    ')
        return ind + '<%s %s' % (t, ' '.join(a)) + ('>\n%s%s</%s>\n' % (kids, ind, t) if kids else ' />\n')
    def children(p, ind):
        out = ''.join(ind + '<include layout="@layout/%s" />\n' % n for i, (q, n) in sorted(inc.items()) if q == p)
        if p == 0 and not (merge and not is_group(types[0])):
            for i in range(1, count):
                if i in inc: continue
                tag = None if i in ids and i not in parents else 'binding_%d' % i
                out += view(i, tag, ind)
        return out
    if types.get(0, 'android.view.View') == 'android.view.View' and count > 1: types[0] = 'android.widget.FrameLayout'
    types.setdefault(0, 'android.view.View')
    if merge and not is_group(types[0]):  # the roots side by side, each tagged with its slot unless found by id
        body = ''.join(view(i, None if i in ids and i else 'layout/%s_%d' % (name, i), '    ') for i in range(count) if i not in inc)
        return '<?xml version="1.0" encoding="utf-8"?>\n<merge %s>\n%s</merge>\n' % (A, body), missing
    if count > 1 and not is_group(types[0]): missing.append('root %s is no ViewGroup' % types[0])
    body = view(0, 'layout/%s_0' % name, '    ' if merge else '')
    xml = '<merge %s>\n%s</merge>\n' % (A, body) if merge else re.sub(r'^<(\S+)', r'<\1 ' + A, body)
    return '<?xml version="1.0" encoding="utf-8"?>\n' + xml, missing

m = open(MAPPER).read()
single = re.findall(r'"layout/(\w+)_0"\.equals\(tag\)\)\s*\{\s*return new (\w+)\(component, (view|new View\[\]\s*\{\s*view\s*\})\)', m)
merged = set(re.findall(r'"layout/(\w+)_0"\.equals\(tag\)\)\s*\{\s*return new (\w+)\(component, view\);', m.split('View[] view, int layoutId')[1]))
later = []
for name, cls, arg in single:
    if not os.path.exists(B + cls + '.java') or 'abstract class' in open(B + cls + '.java').read():
        later.append('%s: binding %s missing' % (name, cls)); continue
    if os.path.exists('src/main/res/layout/%s.xml' % name): continue
    xml, missing = layout(name, cls, (name, cls) in merged or arg != 'view')
    if missing and '--all' not in sys.argv:
        later.append('%s (%s): %s' % (name, cls, ', '.join(missing))); continue
    open('src/main/res/layout/%s.xml' % name, 'w').write(xml)
print('left for later:\n' + '\n'.join(later))
