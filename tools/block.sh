#!/usr/bin/env bash
# Compiles the build, the com.zalviren.carbon block with it, and counts its compile errors by
# area and by missing symbol (the block was out of CI's build until it compiled; this is how it
# was brought in).
#   tools/block.sh            summary
#   tools/block.sh -v         every error line too (target/block/errors.txt holds them anyway)
# javac runs alone over the block's Java files so that its errors show even while Kotlin's
# fail; Kotlin's errors come from the Maven run.
set -u
cd "$(dirname "$0")/.."
out=target/block
rm -rf "$out" && mkdir -p "$out/classes"
mvn -o -B -q compile > "$out/maven.txt" 2>&1
grep -E '^\[ERROR\] .*\.kt: ' "$out/maven.txt" | sed 's/^\[ERROR\] //' > "$out/kotlin.txt"
mvn -o -B -q dependency:build-classpath -Dmdep.outputFile="$out/cp.txt" > /dev/null 2>&1
find target/src-main stubs target/generated-sources/r -name '*.java' > "$out/files.txt"
javac -proc:none -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 17 \
  -cp "target/classes:$(cat "$out/cp.txt")" -d "$out/classes" @"$out/files.txt" > "$out/javac.txt" 2>&1
# one line per error: file:line: message [symbol]
python3 - "$out" <<'PY'
import re, sys, collections
out = sys.argv[1]
errs = []
lines = open(out + "/javac.txt", encoding="utf-8", errors="replace").read().split("\n")
for i, l in enumerate(lines):
    m = re.match(r"(\S+\.java):(\d+): error: (.*)", l)
    if not m: continue
    sym = ""
    for k in range(i + 1, min(i + 6, len(lines))):
        s = re.match(r"\s+symbol:\s+(.*)", lines[k])
        if s: sym = s.group(1); break
        if re.match(r"\S+\.java:\d+: error", lines[k]): break
    errs.append((m.group(1), m.group(2), m.group(3), sym))
for l in open(out + "/kotlin.txt", encoding="utf-8"):
    m = re.match(r"(\S+\.kt): \((\d+), \d+\) (.*)", l.strip())
    if m:
        ref = re.match(r"Unresolved reference: (\w+)", m.group(3))
        errs.append((m.group(1), m.group(2), m.group(3), "unresolved " + ref.group(1) if ref else ""))
with open(out + "/errors.txt", "w") as f:
    for e in errs: f.write("%s:%s: %s [%s]\n" % e)
def area(path):
    p = re.sub(r".*?(src-main|stubs|generated-sources/r)/", "", path)
    parts = p.split("/")
    if parts[:3] == ["com", "zalviren", "carbon"]: return "/".join(parts[3:5])
    return "/".join(parts[:3])
by_sym = collections.Counter(e[3] or e[2][:70] for e in errs)
by_area = collections.Counter(area(e[0]) for e in errs)
print("errors: %d (javac %d, kotlin %d)" % (len(errs), sum(1 for e in errs if e[0].endswith(".java")), sum(1 for e in errs if e[0].endswith(".kt"))))
print("\nby area:")
for a, n in by_area.most_common(): print("%6d  %s" % (n, a))
print("\nby missing symbol (top 80):")
for s, n in by_sym.most_common(80): print("%6d  %s" % (n, s))
PY
[ "${1:-}" = "-v" ] && cat "$out/errors.txt"
exit 0
