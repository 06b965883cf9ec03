#!/usr/bin/env python3
"""Gradle-like ("highest version wins") resolution of AndroidX/AAR dependency graphs for Maven.

Maven cannot consume AndroidX POMs as published: they pin exact ranges ([1.9.4]), refer to
KMP '-android' variants sometimes as jar and sometimes as aar, and Central mirrors only some
versions.  This script walks the POMs itself (fetching them with plain `mvn dependency:get`),
takes the highest requested version of every groupId:artifactId (falling back to the next
version that Central serves), skips KMP root modules that have an -android/-jvm variant,
and prints a flat <dependency> list (each with <exclusions>*:*</exclusions>) to paste
between the FLATDEPS markers of pom.xml.

usage: tools/flatdeps.py seeds.txt > flat.xml     (seeds: 'scope g:a:v' per line)
"""
import tempfile
import os, re, subprocess, sys, xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor
from functools import cmp_to_key

M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'
# kept at what the project says, whatever a POM asks for
FORCED = {}
# jar world handled by Maven itself (Robolectric etc.) or not wanted
SKIP_GROUPS = ('org.robolectric', 'junit', 'org.hamcrest')
SKIP = {'com.google.dagger:dagger-lint-aar', 'androidx.compose.ui:ui-test-manifest-lint',
        'org.jetbrains.kotlin:kotlin-stdlib-common'}

def vkey(v):
    out = []
    for x in re.split(r'[.\-]', v):
        out.append((1, int(x), '') if x.isdigit() else (0, 0, x))
    return out

def cmpv(a, b):
    ka, kb = vkey(a), vkey(b)
    return (ka > kb) - (ka < kb)

def pom_path(g, a, v):
    return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"

def mvn_get(coord):
    subprocess.run(['mvn', '-q', '-B', 'dependency:get', f'-Dartifact={coord}', '-Dtransitive=false'],
                   stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)

def fetch_poms(coords):
    todo = [c for c in coords if not os.path.exists(pom_path(*c))]
    with ThreadPoolExecutor(6) as ex:
        list(ex.map(lambda c: mvn_get(f'{c[0]}:{c[1]}:{c[2]}:pom'), todo))

def available_versions(gas):
    """versions Central lists (maven-metadata), via a throwaway POM with open ranges."""
    d = os.path.join(tempfile.gettempdir(), 'flatdeps-vq'); os.makedirs(d, exist_ok=True)
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId>'
                   f'<version>[0,)</version><type>pom</type></dependency>' for g, a in gas)
    open(f'{d}/pom.xml', 'w').write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
        f'<groupId>x</groupId><artifactId>vq</artifactId><version>1</version><packaging>pom</packaging><dependencies>{deps}</dependencies></project>')
    subprocess.run(['mvn', '-q', '-B', '-U', '-f', f'{d}/pom.xml', 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree',
                    '-Dexcludes=*:*'], stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    res = {}
    for g, a in gas:
        f = f"{M2}/{g.replace('.', '/')}/{a}/maven-metadata-central.xml"
        vs = re.findall(r'<version>([^<]+)</version>', open(f).read()) if os.path.exists(f) else []
        res[(g, a)] = vs
    return res

def read_pom(g, a, v):
    t = ET.parse(pom_path(g, a, v)).getroot()
    pk = t.findtext(f'{NS}packaging') or 'jar'
    deps = []
    for d in t.findall(f'{NS}dependencies/{NS}dependency'):
        scope = d.findtext(f'{NS}scope') or 'compile'
        if scope in ('test', 'provided', 'system') or (d.findtext(f'{NS}optional') or '') == 'true':
            continue
        dv = (d.findtext(f'{NS}version') or '').replace('${project.version}', v).replace('${project.parent.version}', v)
        dv = dv.strip('[]').split(',')[0]
        deps.append((d.findtext(f'{NS}groupId'), d.findtext(f'{NS}artifactId'), dv))
    return pk, deps

def module_path(g, a, v):
    return pom_path(g, a, v)[:-4] + '.module'

def constraints(g, a, v):
    """Gradle module metadata constraints (how AndroidX keeps e.g. activity and activity-ktx aligned)."""
    import json
    f = module_path(g, a, v)
    if not os.path.exists(f):
        return []
    out = []
    for var in json.load(open(f)).get('variants', []):
        for c in var.get('dependencyConstraints', []):
            ver = c.get('version', {})
            vv = ver.get('strictly') or ver.get('requires')
            if vv:
                out.append((c['group'], c['module'], vv.strip('[]').split(',')[0]))
    return out

def fetch_modules(coords):
    todo = [c for c in coords if not os.path.exists(module_path(*c)) and not os.path.exists(module_path(*c) + '.none')]
    def one(c):
        mvn_get(f'{c[0]}:{c[1]}:{c[2]}:module')
        if not os.path.exists(module_path(*c)):
            open(module_path(*c) + '.none', 'w').close()
    with ThreadPoolExecutor(6) as ex:
        list(ex.map(one, todo))

def main():
    seeds = []
    for line in open(sys.argv[1]):
        line = line.split('#')[0].strip()
        if line:
            scope, c = line.split()
            g, a, v = c.split(':'); seeds.append((scope, g, a, v))
            if scope == 'force': FORCED[(g, a)] = v
    chosen = {}      # (g,a) -> version
    scope_of = {}    # (g,a) -> 'compile' | 'test'
    requested = {}   # (g,a) -> set(versions)
    packaging = {}
    frontier = [(s, g, a, v) for s, g, a, v in seeds if s != 'force']
    for s, g, a, v in frontier:
        scope_of[(g, a)] = s
    avail_cache = {}
    for it in range(40):
        # decide versions
        for s, g, a, v in frontier:
            requested.setdefault((g, a), set()).add(v)
        changed = []
        for ga, vs in requested.items():
            best = FORCED.get(ga) or sorted(vs, key=cmp_to_key(cmpv))[-1]
            if chosen.get(ga) != best:
                chosen[ga] = best; changed.append(ga)
        if not changed:
            # add constraint requests for modules already in the graph, then go on if any raised a version
            fetch_modules([(g, a, v) for (g, a), v in chosen.items()])
            extra = []
            for (g, a), v in list(chosen.items()):
                for cg, ca, cv in constraints(g, a, v):
                    if (cg, ca) in chosen and cmpv(cv, chosen[(cg, ca)]) > 0 and (cg, ca) not in FORCED:
                        extra.append((scope_of[(cg, ca)], cg, ca, cv))
            if not extra:
                break
            frontier = extra
            for s, g, a, v in frontier:
                requested.setdefault((g, a), set()).add(v)
            for ga, vs in requested.items():
                best = FORCED.get(ga) or sorted(vs, key=cmp_to_key(cmpv))[-1]
                if chosen.get(ga) != best:
                    chosen[ga] = best; changed.append(ga)
            if not changed:
                break
        fetch_poms([(g, a, chosen[(g, a)]) for g, a in changed])
        missing = [ga for ga in changed if not os.path.exists(pom_path(ga[0], ga[1], chosen[ga]))]
        if missing:
            avail_cache.update(available_versions(missing))
            for ga in missing:
                want = chosen[ga]
                up = sorted([x for x in avail_cache[ga] if cmpv(x, want) > 0 and not re.search(r'alpha|beta|rc|dev', x)],
                            key=cmp_to_key(cmpv))
                if not up:
                    sys.stderr.write(f'!! no version >= {want} of {ga} on Central\n'); continue
                sys.stderr.write(f'   {ga[0]}:{ga[1]} {want} not served -> {up[0]}\n')
                requested[ga].add(up[0]); chosen[ga] = up[0]
            fetch_poms([(g, a, chosen[(g, a)]) for g, a in missing])
        frontier = []
        for ga in changed:
            g, a = ga
            v = chosen[ga]
            if not os.path.exists(pom_path(g, a, v)):
                continue
            pk, deps = read_pom(g, a, v)
            packaging[ga] = pk
            for dg, da, dv in deps:
                if dg.startswith(SKIP_GROUPS) or f'{dg}:{da}' in SKIP or not dv:
                    continue
                s = scope_of[ga]
                if scope_of.get((dg, da)) != 'compile':
                    scope_of[(dg, da)] = s
                frontier.append((s, dg, da, dv))
    # propagate compile scope down once more (a node first seen from a test seed may be needed by main)
    out = []
    names = set(chosen)
    for (g, a), v in sorted(chosen.items()):
        if (g, f'{a}-android') in names or (g, f'{a}-jvm') in names:
            continue   # KMP root: its jar holds only common metadata
        pk = packaging.get((g, a), 'jar')
        typ = 'aar' if pk == 'aar' else 'jar'
        sc = scope_of[(g, a)]
        out.append((g, a, v, typ, sc))
    print('    <!-- FLATDEPS generated by tools/flatdeps.py: %d artifacts -->' % len(out))
    for g, a, v, typ, sc in out:
        print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
              + ('' if typ == 'jar' else f'<type>{typ}</type>')
              + ('' if sc == 'compile' else f'<scope>{sc}</scope>')
              + '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
    print('    <!-- /FLATDEPS -->')

main()
