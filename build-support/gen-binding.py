#!/usr/bin/env python3
"""Development tool (not run by the build): write what the Android Gradle plugin would generate for a
data-binding layout, from its binding class.
  gen-binding.py LAYOUT [Field:ViewClass ...]
- With fields (or with no databinding/<Name>Binding.java yet), writes that binding class with those fields.
- Reads the binding class's constructor (its fields in order, their view classes) and writes
  databinding/<Name>BindingImpl.java, each field mapped to the id R.java holds for it
  (field ivBack -> id iv_back, or ivBack where R.java names it so).
- Unless NO_LAYOUT is set, writes res/layout/LAYOUT.xml where none exists: a vertical LinearLayout tagged layout/LAYOUT_0 holding
  one view of each field's class and id. ViewClass is a simple name of android.widget / android.view, or
  a full class name."""
import re, sys, os
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
PKG = os.path.join(ROOT, 'src/main/java/com/taltania/client')
DB = os.path.join(PKG, 'databinding')
RES = os.path.join(ROOT, 'src/main/res/layout')
WIDGET = {'View', 'ViewGroup', 'ViewStub', 'SurfaceView', 'TextureView', 'WindowInsets'}

def camel(s): return ''.join(w[:1].upper() + w[1:] for w in s.split('_'))
def full(t):
    if '.' in t: return t
    return ('android.view.' if t in WIDGET else 'android.widget.') + t
def ids():
    s = open(os.path.join(PKG, 'R.java'), encoding='utf-8').read()
    i = s.index('public static final class id'); j = s.index('public static final class', i + 10)
    return set(re.findall(r'int (\w+) =', s[i:j]))
def id_of(field, known):
    snake = re.sub(r'([A-Z0-9]+)', lambda m: '_' + m.group(1).lower(), field)
    for c in (snake, field, re.sub(r'_([0-9])', r'\1', snake)):
        if c in known: return c
    raise SystemExit('no R.id for field %s (tried %s)' % (field, snake))

def write_binding(name, layout, fields):
    imports = sorted({full(t) for _, t in fields})
    decl = ''.join('  @NonNull\n  public final %s %s;\n\n' % (t.split('.')[-1], f) for f, t in fields)
    params = ''.join(',\n      %s %s' % (t.split('.')[-1], f) for f, t in fields)
    sets = ''.join('    this.%s = %s;\n' % (f, f) for f, _ in fields)
    imps = ''.join('import %s;\n' % i for i in imports if i not in ('android.view.View', 'android.view.ViewGroup'))
    src = f'''package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
{imps}
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class {name} extends ViewDataBinding {{
{decl}  protected {name}(Object _bindingComponent, View _root, int _localFieldCount{params}) {{
    super(_bindingComponent, _root, _localFieldCount);
{sets}  }}

  @NonNull
  public static {name} inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {{
    return ViewDataBinding.<{name}>inflateInternal(inflater, R.layout.{layout}, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }}

  @NonNull
  public static {name} inflate(@NonNull LayoutInflater inflater) {{
    return ViewDataBinding.<{name}>inflateInternal(inflater, R.layout.{layout}, null, false, DataBindingUtil.getDefaultComponent());
  }}

  public static {name} bind(@NonNull View view) {{
    return ({name})bind(DataBindingUtil.getDefaultComponent(), view, R.layout.{layout});
  }}
}}
'''
    open(os.path.join(DB, name + '.java'), 'w').write(src)

def read_binding(name):
    s = open(os.path.join(DB, name + '.java'), encoding='utf-8').read()
    imp = dict((i.split('.')[-1], i) for i in re.findall(r'import ([\w.]+);', s))
    m = re.search(r'protected %s\(Object _bindingComponent,\s*View _root,\s*int _localFieldCount(.*?)\)\s*\{' % name, s, re.S)
    out = []
    for p in [p.strip() for p in m.group(1).split(',') if p.strip()]:
        t, f = p.rsplit(None, 1)
        out.append((f, imp.get(t, full(t))))
    return out

def write_impl(name, layout, fields, root):
    known = ids()
    slots = [(f, t, id_of(f, known)) for f, t in fields]
    puts = ''.join('        sViewsWithIds.put(R.id.%s, %d);\n' % (i, n + 1) for n, (_, _, i) in enumerate(slots))
    casts = ''.join('            , (%s) bindings[%d]\n' % (t, n + 1) for n, (_, t, _) in enumerate(slots))
    src = f'''package com.taltania.client.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public class {name}Impl extends {name} {{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {{
        sIncludes = null;
        sViewsWithIds = {'new SparseIntArray()' if slots else 'null'};
{puts}    }}
    @NonNull
    private final {root} mboundView0;

    public {name}Impl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {{
        this(bindingComponent, root, mapBindings(bindingComponent, root, {len(slots) + 1}, sIncludes, sViewsWithIds));
    }}
    private {name}Impl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {{
        super(bindingComponent, root, 0
{casts}            );
        this.mboundView0 = ({root}) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }}

    @Override
    public void invalidateAll() {{
        synchronized(this) {{
                mDirtyFlags = 0x1L;
        }}
        requestRebind();
    }}

    @Override
    public boolean hasPendingBindings() {{
        synchronized(this) {{
            if (mDirtyFlags != 0) {{
                return true;
            }}
        }}
        return false;
    }}

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {{
        return true;
    }}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {{
        return false;
    }}

    @Override
    protected void executeBindings() {{
        synchronized(this) {{
            mDirtyFlags = 0;
        }}
    }}
    private  long mDirtyFlags = 0xffffffffffffffffL;
}}
'''
    open(os.path.join(DB, name + 'Impl.java'), 'w').write(src)
    return slots

def write_layout(layout, slots, root):
    p = os.path.join(RES, layout + '.xml')
    if os.path.exists(p): return
    os.makedirs(RES, exist_ok=True)
    views = ''.join('    <%s\n        android:id="@+id/%s"\n        android:layout_width="match_parent"\n        android:layout_height="wrap_content" />\n\n' % (t.replace('android.widget.', '').replace('android.view.', ''), i) for _, t, i in slots)
    open(p, 'w').write(f'''<?xml version="1.0" encoding="utf-8"?>
<{root.replace('android.widget.', '')} xmlns:android="http://schemas.android.com/apk/res/android"
    android:layout_width="match_parent"
    android:layout_height="match_parent"
    android:orientation="vertical"
    android:tag="layout/{layout}_0">

{views.rstrip()}
</{root.replace('android.widget.', '')}>
''')

layout = sys.argv[1]; name = camel(layout) + 'Binding'
if len(sys.argv) > 2:
    write_binding(name, layout, [(a.split(':')[0], full(a.split(':')[1])) for a in sys.argv[2:]])
elif not os.path.exists(os.path.join(DB, name + '.java')):
    write_binding(name, layout, [])
root = os.environ.get('ROOT_VIEW', 'android.widget.LinearLayout')
slots = write_impl(name, layout, read_binding(name), root)
if not os.environ.get('NO_LAYOUT'): write_layout(layout, slots, root)
print('gen-binding: %s, %sImpl (%d views)' % (name, name, len(slots)))
