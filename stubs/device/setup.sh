#!/bin/sh
# Makes a fresh rooted-phone stand-in in FOLDER, which must lie under a target/ folder.
# usage: setup.sh [--not-rooted] [--ab] [--mtd] FOLDER
#   --not-rooted  no su (Shell.SU.available() is false)
#   --ab          an A/B device (ro.boot.slot_suffix=_a)
#   --mtd         recovery and boot are MTD partitions (default EMMC)
# Point the app at it with the JVM system property -Ddevice.root=<absolute FOLDER>.
set -e
usage() { echo "usage: $0 [--not-rooted] [--ab] [--mtd] FOLDER" >&2; exit 2; }
rooted=1 slot= type=emmc
while [ $# -gt 1 ]; do
    case $1 in
        --not-rooted) rooted= ;;
        --ab) slot=_a ;;
        --mtd) type=mtd ;;
        *) usage ;;
    esac
    shift
done
[ $# -eq 1 ] || usage
dev=$(realpath -m "$1")
case $dev/ in
    */target/*) ;;
    *) echo "$dev is not under a target/ folder" >&2; exit 2 ;;
esac
case $dev in
    *[[:space:]\#\&\\\'\"]*) echo "$dev: the path may not hold spaces, quotes, #, & or \\" >&2; exit 2 ;;
esac
src=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$dev"
find "$dev" -mindepth 1 -delete
cp "$src/sh" "$dev/sh"
[ -z "$rooted" ] || cp "$src/su" "$dev/su"
cp -r "$src/bin" "$dev/bin"
chmod 755 "$dev/sh" "$dev"/bin/* ${rooted:+"$dev/su"}
hw=standin
printf 'ro.hardware=%s\nro.boot.slot_suffix=%s\n' "$hw" "$slot" > "$dev/default.prop"
if [ $type = mtd ]; then recovery=mtdblock1 boot=mtdblock2; else recovery=mmcblk0p20 boot=mmcblk0p21; fi
mkdir -p "$dev/dev/block/bootdevice/by-name" "$dev/sdcard"
echo "stand-in recovery partition" > "$dev/dev/block/$recovery"
echo "stand-in boot partition" > "$dev/dev/block/$boot"
ln -s "../../$recovery" "$dev/dev/block/bootdevice/by-name/recovery"
ln -s "../../$boot" "$dev/dev/block/bootdevice/by-name/boot"
cat > "$dev/fstab.$hw" <<FSTAB
# <src>                                  <mnt_point>  <type>  <mnt_flags>  <fs_mgr_flags>
/dev/block/bootdevice/by-name/recovery   /recovery    $type   defaults     defaults
/dev/block/bootdevice/by-name/boot       /boot        $type   defaults     defaults
FSTAB
echo "$dev"
