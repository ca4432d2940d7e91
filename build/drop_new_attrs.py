"""Handles the framework attributes that Debian's framework-res (API 29) lacks in library resources,
which aapt would otherwise reject: a styleable entry android:X becomes the plain attr android_X, so
R.styleable keeps the field (e.g. ColorStateListItem_android_lStar) that the library's code reads;
their uses in XML files are dropped."""
import pathlib, re, subprocess, sys

framework, root = sys.argv[1], pathlib.Path(sys.argv[2])
dump = subprocess.run(["aapt", "dump", "resources", framework], capture_output=True, text=True).stdout
known = set(re.findall(r"android:attr/(\w+)", dump))
renamed = set()


def rename(match):
    if match.group(1) in known:
        return match.group(0)
    renamed.add(match.group(1))
    return f'<attr name="android_{match.group(1)}"/>'


for path in root.rglob("*.xml"):
    text = path.read_text(encoding="utf-8")
    new = re.sub(r'<attr name="android:(\w+)"\s*/>', rename, text)
    new = re.sub(r'\s+android:(\w+)="[^"]*"',
                 lambda m: m.group(0) if m.group(1) in known else "", new)
    new = re.sub(r'\s*<item name="android:(\w+)">[^<]*</item>',
                 lambda m: m.group(0) if m.group(1) in known else "", new)
    if new != text:
        path.write_text(new, encoding="utf-8")
# The renamed attrs are defined once, in a resource folder of their own.
values = root / "framework-compat" / "values"
values.mkdir(parents=True, exist_ok=True)
(values / "attrs.xml").write_text(
    "<resources>\n" + "".join(f'    <attr name="android_{name}" format="float"/>\n' for name in sorted(renamed))
    + "</resources>\n", encoding="utf-8")
