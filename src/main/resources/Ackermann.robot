# car with Ackermann steering; the reference point is the middle of the rear axle
# shape: x/y points in metres, color: #rrggbb, vmax/vmin in m/s, amax/amin: steering limits in degrees
robottype=Ackermann
shape=-0.4/-0.7;2.0/-0.7;2.3/0.0;2.0/0.7;-0.4/0.7
color=#0000ff
vmax=5.0
vmin=-2.0
amax=30.0
amin=-30.0
length=1.8
width=1.4
cCirlcleXoffset=0.9
cCirlcleYoffset=0.0
cCirlcleRadius=1.5
